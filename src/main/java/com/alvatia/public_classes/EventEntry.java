package com.alvatia.public_classes;

/**
 * Element message of EventBatch's events list; the copies use it only as a type.
 */
public abstract class EventEntry extends LiteMessageBase {
}
