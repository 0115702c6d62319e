/*
 * A font-load callback. On success it first updates the TextPaint's measurement state from the
 * retrieved typeface through the TextAppearance, then passes the typeface and the synchronous flag
 * to the wrapped callback. On failure it hands the reason code straight to the wrapped callback.
 */
package com.alvatia.public_classes;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;

import com.google.android.material.resources.TextAppearance;
import com.google.android.material.resources.TextAppearanceFontCallback;

public final class FontApplyingCallback extends TextAppearanceFontCallback {

    public final TextAppearance fontCallback;

    public final TextAppearanceFontCallback delegate;

    public final Context context;

    public final TextPaint paint;

    public FontApplyingCallback(TextAppearance fontCallback, Context context, TextPaint textPaint, TextAppearanceFontCallback delegate) {
        this.fontCallback = fontCallback;
        this.context = context;
        this.paint = textPaint;
        this.delegate = delegate;
    }

    @Override
    public final void onFontRetrievalFailed(int reason) {
        this.delegate.onFontRetrievalFailed(reason);
    }

    @Override
    public final void onFontRetrieved(Typeface typeface, boolean synchronous) {
        Context context = this.context;

        TextPaint paint = this.paint;
        // The paint is updated before the delegate is told about the font, so anything the
        // delegate does next measures text with the new typeface.
        this.fontCallback.updateTextPaintMeasureState(context, paint, typeface);
        this.delegate.onFontRetrieved(typeface, synchronous);
    }
}
