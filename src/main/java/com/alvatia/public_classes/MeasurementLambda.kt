/*
 * Single-argument function whose mode is fixed at construction. Mode 0 ignores the argument and
 * wraps the context's MeasurementManager, failing if none is returned. Any other mode stores the
 * argument and the resolved context on ModActions.instance and returns it.
 */
package com.alvatia.public_classes

import android.adservices.measurement.MeasurementManager
import android.content.Context

import java.util.Objects

import kotlin.jvm.internal.Lambda

class MeasurementLambda(private val context: Context, private val mode: Int) : Lambda<Any?>(1), Function1<Any?, Any?> {
    override fun invoke(o: Any?): Any? {
        return when (mode) {
            0 -> {
                val manager = MeasurementManager.get(context)
                MeasurementManagerWrapper(Objects.requireNonNull(manager))
            }
            else -> {
                val requestInfo = o as RequestInfo
                val actions = ModActions.instance
                actions.requestInfo = requestInfo
                actions.context = ContextUtils.resolve(context)
                actions
            }
        }
    }
}
