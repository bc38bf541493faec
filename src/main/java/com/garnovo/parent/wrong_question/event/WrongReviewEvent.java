/*
 * Declares an empty event class with no fields or methods.
 */
package com.garnovo.parent.wrong_question.event;

public class WrongReviewEvent {
}
