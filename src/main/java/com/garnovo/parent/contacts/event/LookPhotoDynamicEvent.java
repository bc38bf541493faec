/*
 * An empty event class with no fields or methods, so instances carry no data.
 */
package com.garnovo.parent.contacts.event;

public class LookPhotoDynamicEvent
{
}
