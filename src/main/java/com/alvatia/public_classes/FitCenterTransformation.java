/*
 * Glide bitmap transformation that scales a bitmap to fit inside the requested width and height
 * while keeping its aspect ratio, by delegating to TransformationUtils.fitCenter.
 */
package com.alvatia.public_classes;

import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.Key;
import android.graphics.Bitmap;

import java.security.MessageDigest;

public final class FitCenterTransformation extends BitmapTransformation {

    /**
     * These bytes are the only input to the disk cache key, so every instance produces the same
     * key.
     */
    public static final byte[] ID_BYTES = "com.bumptech.glide.load.resource.bitmap.FitCenter".getBytes(Key.CHARSET);


    @Override
    public final void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
    }

    @Override
    public final Bitmap transform(BitmapPool bitmapStore, Bitmap bitmap, int i, int i2) {
        return TransformationUtils.fitCenter(bitmapStore, bitmap, i, i2);
    }

    @Override
    public final boolean equals(Object obj) {
        // The class has no state, so every instance equals every other, and the constant hashCode
        // keeps that consistent.
        return obj instanceof FitCenterTransformation;
    }

    @Override
    public final int hashCode() {
        return 1572326941;
    }
}
