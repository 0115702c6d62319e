/*
 * Stores the arc operation by reference, as it was passed in, for use when its shadow is drawn.
 */
package com.alvatia.public_classes;

import com.google.android.material.shape.ShapePath;

/**
 * Shadow segment that follows one arc of a built path.
 */
public final class ArcShadow {
    public final ShapePath.PathArcOperation operation;

    public ArcShadow(ShapePath.PathArcOperation operation) {
        this.operation = operation;
    }
}
