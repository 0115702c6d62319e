/*
 * Maps a number through an Rgb color space, applying eotf in mode 0 and oetf in any other mode.
 * The bounds come from getMinValue(0) and getMaxValue(0), and the result is a Double.
 */
package com.alvatia.public_classes

import androidx.compose.ui.graphics.colorspace.Rgb
import kotlin.jvm.internal.Lambda

// Mode 0 clamps the input before transforming it, any other mode clamps the transformed output.
class ScaleMapperLambda(private val scaler: Rgb, private val mode: Int) : Lambda<Any?>(1), Function1<Any?, Any?> {
    override fun invoke(o: Any?): Any? {
        return when (mode) {
            0 -> {
                val value = (o as Number).toDouble()
                scaler.eotf(value.coerceIn(scaler.getMinValue(0).toDouble(), scaler.getMaxValue(0).toDouble()))
            }
            else -> {
                val value = (o as Number).toDouble()
                scaler.oetf(value).coerceIn(scaler.getMinValue(0).toDouble(), scaler.getMaxValue(0).toDouble())
            }
        }
    }
}
