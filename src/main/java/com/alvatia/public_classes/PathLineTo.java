/*
 * A shape path step that appends a straight line to (x, y) in untransformed coordinates: it maps
 * the path back through the inverse of the given matrix, adds the line, then maps the path forward
 * again.
 */
package com.alvatia.public_classes;

import android.graphics.Matrix;
import android.graphics.Path;

import com.google.android.material.shape.ShapePath.PathOperation;

public final class PathLineTo
extends PathOperation {
    public float x;
    public float y;

    @Override
    public final void applyToPath(Matrix matrix, Path path) {
        Matrix matrix2 = this.matrix;
        matrix.invert(matrix2);
        path.transform(matrix2);
        float f10 = this.x;
        float f11 = this.y;
        path.lineTo(f10, f11);
        path.transform(matrix);
    }
}
