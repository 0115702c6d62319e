/*
 * Builds, once when the class loads, a Kotlin read-only set of the four gesture kinds DRAG,
 * DRAG_X, DRAG_Y and FLING, shared through a static field.
 */
package com.alvatia.public_classes;

import androidx.pdf.view.GestureTracker;

import java.util.Set;

import kotlin.collections.SetsKt;

public abstract class DragTypes {
    public static final Set dragTypes;

    static {
        GestureTracker.Gesture[] kinds = new GestureTracker.Gesture[]{GestureTracker.Gesture.DRAG, GestureTracker.Gesture.DRAG_X, GestureTracker.Gesture.DRAG_Y, GestureTracker.Gesture.FLING};
        dragTypes = SetsKt.setOf(kinds);
    }
}
