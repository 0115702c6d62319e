/*
 * Float-valued keyframe animation: getValue and getStartValue both go through interpolate, which
 * lets a value callback override the result and otherwise blends the keyframe's start and end
 * floats by progress.
 */
package com.alvatia.public_classes;

import java.util.List;

public final class FloatKeyframeAnimation extends KeyframeAnimation {
    public FloatKeyframeAnimation(List list) {
        super(list);
    }

    @Override
    public final Object getValue(Keyframe keyframe, float progress) {
        return interpolate(keyframe, progress);
    }

    /**
     * Evaluates the current keyframe at the animation's interpolated progress.
     */
    public final float getStartValue() {
        return interpolate(keyframes.getCurrentKeyframe(), getInterpolatedProgress());
    }

    public final float interpolate(Keyframe keyframe, float progress) {
        Object startValue = keyframe.startValue;
        Object endValue = keyframe.endValue;

        if (startValue == null || endValue == null) {
            Logger2.warning("Missing values for keyframe.");
            return 0.0f;
        }

        // A callback that returns null falls through to the default blend, so it can override some
        // frames and leave the rest alone.
        if (this.valueCallback != null) {
            Float value = (Float) this.valueCallback.getValueInternal(keyframe.startFrame, keyframe.endFrame, (Float) startValue, (Float) endValue, progress, getLinearProgress(), this.progress);
            if (value != null) {
                return value;
            }
        }

        // -3987645.8f marks a value that has not been cached yet.
        if (keyframe.startValueFloat == -3987645.8f) {
            // Caches the unboxed endpoints on the keyframe so later calls skip the cast; a real
            // value equal to the marker is simply read again each time, with the same result.
            keyframe.startValueFloat = (Float) startValue;
        }
        float start = keyframe.startValueFloat;

        if (keyframe.endValueFloat == -3987645.8f) {
            keyframe.endValueFloat = (Float) endValue;
        }
        float end = keyframe.endValueFloat;

        return Interpolation.lerp(start, end, progress);
    }
}
