/*
 * Static wrappers for newer platform graphics and job calls: a clamped blur, Font building and
 * lookup, shaping of a single space, expedited jobs, and setting a RenderEffect on a RenderNode.
 */
package com.alvatia.public_classes;

import android.app.job.JobInfo;
import android.graphics.Paint;
import android.graphics.RenderEffect;
import android.graphics.RenderNode;
import android.graphics.Shader;
import android.graphics.fonts.Font;
import android.graphics.text.PositionedGlyphs;
import android.graphics.text.TextRunShaper;

public abstract class RenderApiHelper {
    public static RenderEffect blurEffect(float radiusX, float radiusY, RenderEffect inputEffect) {
        // CLAMP repeats edge pixels past the bounds while blurring.
        return RenderEffect.createBlurEffect(radiusX, radiusY, inputEffect, Shader.TileMode.CLAMP);
    }

    public static Font.Builder fontBuilder(Font font) {
        return new Font.Builder(font);
    }

    public static Font fontOf(PositionedGlyphs positionedGlyphs) {
        return positionedGlyphs.getFont(0);
    }

    public static PositionedGlyphs shapeText(Paint paint) {
        // Shapes one space (start 0, count 1, context 0 to 1) left to right at the origin with the
        // given paint.
        return TextRunShaper.shapeTextRun(" ", 0, 1, 0, 1, 0.0f, 0.0f, false, paint);
    }

    public static void setExpedited(JobInfo.Builder builder) {
        builder.setExpedited(true);
    }

    public static void setRenderEffect(RenderNode renderNode, RenderEffect renderEffect) {
        renderNode.setRenderEffect(renderEffect);
    }
}
