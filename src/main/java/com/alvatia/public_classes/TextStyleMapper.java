package com.alvatia.public_classes;

import android.graphics.PointF;

/**
 * Fills the same reusable PathBuilder and TextStyleData on every call. The returned object is
 * overwritten by the next convert, so copy it first if it must be kept.
 */
public final class TextStyleMapper extends LoadingDialog {
    public final PathBuilder reusable;
    public final LoadingDialog valueSource;
    public final TextStyleData output;

    public TextStyleMapper(PathBuilder reusable, LoadingDialog valueSource, TextStyleData output) {
        super(25);
        this.reusable = reusable;
        this.valueSource = valueSource;
        this.output = output;
    }

    @Override
    public final Object convert(PathBuilder from) {
        float startX = from.startX;
        float startY = from.startY;
        String startFamily = ((TextStyleData)from.pathOps).family;
        String endFamily = ((TextStyleData)from.segments).family;
        float lastX = from.lastX;
        float rotation = from.rotation;
        float sweepBase = from.sweepBase;
        PathBuilder  target = this.reusable;
        target.startX = startX;
        target.startY = startY;
        target.pathOps = startFamily;
        target.segments = endFamily;
        target.lastX = lastX;
        target.rotation = rotation;
        target.sweepBase = sweepBase;
        // The family always comes from valueSource, never from the chosen style.
        String family = (String)(Object)(FontFamily) this.valueSource.fontFamily;
        TextStyleData style;
        // Only rotation exactly 1.0 picks the style from segments. Any other value, such as 0.99
        // or 1.5, picks pathOps.
        if (rotation == 1.0F) {
            style = (TextStyleData)from.segments;
        } else {
            style = (TextStyleData)from.pathOps;
        }

        String variant = style.variant;
        float size = style.size;
        int weight = style.weight;
        int color = style.color;
        float letterSpacing = style.letterSpacing;
        float lineHeight = style.lineHeight;
        int alignment = style.alignment;
        int gravity = style.gravity;
        float shadowRadius = style.shadowRadius;
        boolean underlined = style.underlined;
        PointF shadowOffsetStart = style.shadowOffsetStart;
        PointF shadowOffsetEnd = style.shadowOffsetEnd;
        TextStyleData result = this.output;
        result.family = family;
        result.variant = variant;
        result.size = size;
        result.weight = weight;
        result.color = color;
        result.letterSpacing = letterSpacing;
        result.lineHeight = lineHeight;
        result.alignment = alignment;
        result.gravity = gravity;
        result.shadowRadius = shadowRadius;
        result.underlined = underlined;
        result.shadowOffsetStart = shadowOffsetStart;
        result.shadowOffsetEnd = shadowOffsetEnd;
        return result;
    }
}
