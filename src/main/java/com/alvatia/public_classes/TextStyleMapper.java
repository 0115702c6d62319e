/*
 * Lottie value callback that lets a String callback supply the text of an animated text layer
 * while the rest of the style comes from the keyframes. Each getValue copies the frame and
 * progress data into the reusable String frame info, asks valueSource for the text, then copies
 * every other style field from the start or end document into output.
 */
package com.alvatia.public_classes;

import android.graphics.PointF;

import com.airbnb.lottie.model.DocumentData;
import com.airbnb.lottie.value.LottieFrameInfo;
import com.airbnb.lottie.value.LottieValueCallback;

/**
 * Fills the same reusable LottieFrameInfo and DocumentData on every call. The returned object is
 * overwritten by the next convert, so copy it first if it must be kept.
 */
public final class TextStyleMapper extends LottieValueCallback<DocumentData> {
    /**
     * String frame info refilled on each getValue and passed to valueSource, so valueSource must
     * not keep it between calls.
     */
    public final LottieFrameInfo<String> reusable;
    public final LottieValueCallback<String> valueSource;
    public final DocumentData output;

    public TextStyleMapper(LottieFrameInfo<String> reusable, LottieValueCallback<String> valueSource, DocumentData output) {
        super();
        this.reusable = reusable;
        this.valueSource = valueSource;
        this.output = output;
    }

    @Override
    public final DocumentData getValue(LottieFrameInfo<DocumentData> from) {
        float startX = from.getStartFrame();
        float startY = from.getEndFrame();
        String startFamily = from.getStartValue().text;
        String endFamily = from.getEndValue().text;
        float lastX = from.getLinearKeyframeProgress();
        float rotation = from.getInterpolatedKeyframeProgress();
        float sweepBase = from.getOverallProgress();
        LottieFrameInfo<String> target = this.reusable;
        // The reusable frame gets the same start and end frames and progress values, with the
        // start and end documents' text as its start and end values.
        target.set(startX, startY, startFamily, endFamily, lastX, rotation, sweepBase);
        String family = this.valueSource.getValue(target);
        DocumentData style;
        // Only rotation exactly 1.0 picks the style from the end value. Any other value, such as 0.99
        // or 1.5, picks the start value.
        if (rotation == 1.0F) {
            style = from.getEndValue();
        } else {
            style = from.getStartValue();
        }

        // Every field but text comes from the chosen document; text always comes from valueSource,
        // whichever document is chosen.
        String variant = style.fontName;
        float size = style.size;
        DocumentData.Justification weight = style.justification;
        int color = style.tracking;
        float letterSpacing = style.lineHeight;
        float lineHeight = style.baselineShift;
        int alignment = style.color;
        int gravity = style.strokeColor;
        float shadowRadius = style.strokeWidth;
        boolean underlined = style.strokeOverFill;
        PointF shadowOffsetStart = style.boxPosition;
        PointF shadowOffsetEnd = style.boxSize;
        DocumentData result = this.output;
        result.text = family;
        result.fontName = variant;
        result.size = size;
        result.justification = weight;
        result.tracking = color;
        result.lineHeight = letterSpacing;
        result.baselineShift = lineHeight;
        result.color = alignment;
        result.strokeColor = gravity;
        result.strokeWidth = shadowRadius;
        result.strokeOverFill = underlined;
        result.boxPosition = shadowOffsetStart;
        result.boxSize = shadowOffsetEnd;
        return result;
    }
}
