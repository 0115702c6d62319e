/*
 * Lottie JsonReader name options; selectName returns the matched name's index, 0 to 3, in this
 * order.
 */
package com.alvatia.public_classes;

import com.airbnb.lottie.parser.moshi.JsonReader;

public abstract class JsonOptions {
    public static final JsonReader.Options NAMES = JsonReader.Options.of("nm", "ind", "ks", "hd");
}
