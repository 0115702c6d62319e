/*
 * Adapts an android.media.Image to the ResourceOwner interface. Format, width, height and close go
 * straight to the image, while the plane wrappers and frame info are built once in the constructor
 * and returned as stored on every call.
 */
package com.alvatia.public_classes;

import android.graphics.Matrix;
import android.media.Image;

public final class ImageProxy implements ResourceOwner
{
    public final Image image;
    public final TaggedHolder[] planes;
    public final FrameInfoSnapshot imageInfo;

    public ImageProxy(Image image)
    {
        this.image = image;
        Image.Plane[] planes = image.getPlanes();
        // A null plane array becomes an empty array, so getPlanes never returns null and callers
        // can loop without a check.
        if (planes != null) {
            this.planes = new TaggedHolder[planes.length];
            for (int i = 0; i < planes.length; i++) {
                this.planes[i] = new TaggedHolder(5, planes[i]);
            }
        } else {
            this.planes = new TaggedHolder[0];
        }

        // Frame info carries the image's timestamp with an empty tag set and a new identity
        // Matrix.
        this.imageInfo = new FrameInfoSnapshot(TagSet.EMPTY, image.getTimestamp(), 0, new Matrix());
    }


    @Override
    public final int getFormat() {
        return image.getFormat();
    }

    @Override
    public final int getWidth() {
        return image.getWidth();
    }

    @Override
    public final int getHeight() {
        return image.getHeight();
    }

    @Override
    public final TaggedHolder[] getPlanes() {
        return planes;
    }


    @Override
    public final FrameInfo getImageInfo() {
        return imageInfo;
    }


    @Override
    public final void close() {
        // After the image is closed its planes can no longer be read, so the stored plane wrappers
        // must not be used past this call.
        image.close();
    }

}
