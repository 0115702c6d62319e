/*
 * Pairs a line-to operation with the point the line starts from, so the line's angle can be
 * computed from its two ends.
 */
package com.alvatia.public_classes;

/**
 * Shadow segment that follows one line of a built path, from the point where the line starts.
 */
public final class LineShadow {
    public final PathLineTo operation;
    public final float startX;
    public final float startY;

    public LineShadow(PathLineTo operation, float startX, float startY) {
        this.operation = operation;
        this.startX = startX;
        this.startY = startY;
    }

    /** The line's direction in degrees. */
    public final float angle() {
        // atan, not atan2, gives -90..90 and folds opposite directions together: (0,0) to (1,1)
        // and (0,0) to (-1,-1) both give 45. Equal x values divide by zero, giving ±90, or NaN
        // when both ends coincide.
        return (float) Math.toDegrees(Math.atan((this.operation.y - this.startY) / (this.operation.x - this.startX)));
    }
}
