/*
 * Contract for objects that can hand out a TimeSource.
 */
package com.alvatia.public_classes;

public interface TimeSourceProvider
{
    TimeSource getTimeSource();
}
