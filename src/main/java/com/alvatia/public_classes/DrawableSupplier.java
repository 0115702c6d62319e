/*
 * A Kotlin Function0 that returns a Drawable from a BufferHolder: kind 0 invokes the holder's
 * source field as a function, and any other kind invokes its target field. Both results are cast
 * to Drawable, so a non-Drawable result throws ClassCastException.
 */
package com.alvatia.public_classes;

import android.graphics.drawable.Drawable;
import kotlin.jvm.functions.Function0;

public final class DrawableSupplier implements Function0 {

    public final int kind;
    public final BufferHolder source;

    public DrawableSupplier(BufferHolder source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        BufferHolder source = this.source;
        switch (kind) {
            case 0:
                Function0 function0Like = (Function0) source.source;
                return (Drawable) function0Like.invoke();
            default:
                Function0 targetFunction = (Function0) source.target;
                return (Drawable) targetFunction.invoke();
        }
    }
}
