package com.alvatia.public_classes

import kotlin.jvm.internal.Lambda

// Mode 0 clamps the input before transforming it, any other mode clamps the transformed output.
class ScaleMapperLambda(private val scaler: RangeScaler, private val mode: Int) : Lambda<Any?>(1), Function1<Any?, Any?> {
    /**
     * A non-Number argument throws ClassCastException. With bounds 0 and 10 and input 15, mode 0
     * transforms 10, while other modes transform 15 and then clamp the result.
     */
    override fun invoke(o: Any?): Any? {
        return when (mode) {
            0 -> {
                val value = (o as Number).toDouble()
                scaler.inputTransform.evaluate(MathUtils.clamp(value, scaler.minValue, scaler.maxValue))
            }
            else -> {
                val value = (o as Number).toDouble()
                MathUtils.clamp(scaler.outputTransform.evaluate(value), scaler.minValue, scaler.maxValue)
            }
        }
    }
}
