/*
 * Two public mutable slots, primary and secondary, with no logic of their own.
 */
package com.alvatia.public_classes;

/** Holds the two values SelectingCallable chooses between. */
public final class ResultSource {
    public Object primary;
    public Object secondary;
}
