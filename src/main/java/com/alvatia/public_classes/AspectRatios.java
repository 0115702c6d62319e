/*
 * Holds a shared 16:9 aspect ratio as an android Rational constant.
 */
package com.alvatia.public_classes;

import android.util.Rational;

public abstract class AspectRatios {
    public static final Rational SIXTEEN_NINE = new Rational(16, 9);
}
