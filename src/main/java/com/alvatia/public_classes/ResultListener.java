/*
 * Glide Encoder that also returns an int result for given Options.
 */
package com.alvatia.public_classes;

import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.Options;

public interface ResultListener extends Encoder
{
    int onResult(Options requestInfo);
}
