/*
 * Records a path as operations in pathOps and matching shadow segments in segments. The current
 * point is tracked in startY and lastX and the current heading in rotation. lineTo adds the line,
 * first inserting an arc shadow through addRotation when the heading changes. applyTo replays
 * every operation, in order, into an android Path.
 */
package com.alvatia.public_classes;

import android.graphics.Matrix;
import android.graphics.Path;

import com.google.android.material.shape.ShapePath;

import java.util.ArrayList;

public final class PathBuilder {
    public float sweepBase;
    public float rotation;
    public float startX;
    public float startY;
    public float lastX;
    public Object segments;
    public Object pathOps;

    public PathBuilder() {
        this.pathOps = new ArrayList<>();
        this.segments = new ArrayList<>();
        reset(0, 270.0F, 0);
    }

    public void addRotation(float newSweep) {
        // Clockwise turn in degrees, kept within 0 to 360; example: rotation 350 and newSweep 10
        // give (10 - 350 + 360) % 360 = 20.
        float newRotation = (newSweep - rotation + 360) % 360;

        // No arc is recorded when the heading is unchanged or the turn exceeds 180 degrees.
        if (rotation == newSweep || newRotation > 180) {
            return;
        }
        ShapePath.PathArcOperation rotationOp = new ShapePath.PathArcOperation(startY, lastX, startY, lastX);
        rotationOp.startAngle = rotation;
        rotationOp.sweepAngle = newRotation;
        ((ArrayList) segments).add(new ArcShadow(rotationOp));
        rotation = newSweep;
    }

    public void applyTo(Matrix matrix, Path path) {
        for (int i = 0, size = ((ArrayList) pathOps).size(); i < size; i++) {
            ((ShapePath.PathOperation) ((ArrayList) pathOps).get(i)).applyToPath(matrix, path);
        }
    }

    public void lineTo(float newStartX, float newLastX) {
        PathLineTo line = new PathLineTo();
        line.x = newStartX;
        line.y = newLastX;

        ((ArrayList) pathOps).add(line);

        LineShadow startedLine = new LineShadow(line, startY, lastX);

        // The line's angle plus 270 degrees becomes the heading, so the arc covers the turn from
        // the old heading to this line.
        float rotationAtStart = startedLine.angle() + 270.0F;
        float rotationAtEnd = startedLine.angle() + 270.0F;
        addRotation(rotationAtStart);
        ((ArrayList) segments).add(startedLine);
        rotation = rotationAtEnd;
        startY = newStartX;
        lastX = newLastX;
    }

    public void reset(float newStartX, float newRotation, float newSweepBase) {
        startX = newStartX;
        startY = 0;
        lastX = newStartX;
        rotation = newRotation;
        // Example: newRotation 270 and newSweepBase 180 give sweepBase (270 + 180) % 360 = 90.
        sweepBase = (newRotation + newSweepBase) % 360;
        ((ArrayList) pathOps).clear();
        ((ArrayList) segments).clear();
    }

    /** Leaves the operation lists unset. */
    public PathBuilder(int i) {
    }
}
