package com.alvatia.public_classes;

import android.graphics.drawable.Drawable;

public final class DrawableSupplier implements Function0Like {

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
                Function0Like function0Like = (Function0Like) source.source;
                return (Drawable) function0Like.invoke();
            default:
                Function0Like targetFunction = (Function0Like) source.target;
                return (Drawable) targetFunction.invoke();
        }
    }
}
