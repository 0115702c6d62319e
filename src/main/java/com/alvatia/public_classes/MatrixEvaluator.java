/*
 * Animator TypeEvaluator that interpolates two matrices entry by entry and records the current
 * fraction on its MatrixAnimationState.
 */
package com.alvatia.public_classes;

import android.animation.TypeEvaluator;
import android.graphics.Matrix;

public final class MatrixEvaluator implements TypeEvaluator {

    public final MatrixAnimationState owner;
    public final float[] startValues;
    public final float[] endValues;
    public final Matrix tempMatrix;

    public MatrixEvaluator(MatrixAnimationState owner) {
        this.owner = owner;
        this.startValues = new float[9];
        this.endValues = new float[9];
        this.tempMatrix = new Matrix();
    }

    @Override
    public final Object evaluate(float lerp, Object start, Object end) {
        Matrix matrix = (Matrix) start;
        Matrix matrix2 = (Matrix) end;
        this.owner.fraction = lerp;
        matrix.getValues(this.startValues);
        matrix2.getValues(this.endValues);
        // Each of the nine values goes through BundleFactory.interpolate, and the results
        // overwrite endValues in place.
        for (int i = 0; i < 9; i++) {
            float endValue = this.endValues[i];
            float startValue = this.startValues[i];
            this.endValues[i] = BundleFactory.interpolate(endValue, startValue, lerp, startValue);
        }
        // The same Matrix and arrays are reused on every call, so a returned matrix is overwritten
        // by the next evaluate.
        this.tempMatrix.setValues(this.endValues);
        return this.tempMatrix;
    }
}
