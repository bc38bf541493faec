/*
 * An empty Serializable type with no fields or methods.
 */
package com.garnovo.parent.operation_module.bean;

import java.io.Serializable;

public class AnswerExerciseWeikeRecommend implements Serializable {
}
