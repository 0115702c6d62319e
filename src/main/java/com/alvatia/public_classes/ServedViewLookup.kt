/*
 * Supplies two zero-argument functions chosen by kind, with both shared through companion fields.
 * Kind 0 yields a random int. Kind 1 reads three private InputMethodManager fields by reflection
 * and wraps them in an accessor.
 */
package com.alvatia.public_classes

import android.view.inputmethod.InputMethodManager
import kotlin.jvm.internal.Lambda
import kotlin.random.Random

class ServedViewLookup(arity: Int, val kind: Int) : Lambda<Any>(arity), Function0<Any> {

    override fun invoke(): Any = when (kind) {
        0 -> run {
            // nextInt(2147418112) returns 0..2147418111, so the sum lies within
            // 65536..Int.MAX_VALUE.
            Random.Default.nextInt(2147418112) + 65536
        }
        else -> run {
            // Look up InputMethodManager's hidden view fields by reflection
            try {
                val imm = InputMethodManager::class.java

                // If any of the three fields is missing, NoSuchFieldException sends control to the
                // fallback.
                val servedViewField = imm.getDeclaredField("mServedView").apply { isAccessible = true }
                val nextServedViewField = imm.getDeclaredField("mNextServedView").apply { isAccessible = true }
                val hField = imm.getDeclaredField("mH").apply { isAccessible = true }

                ReflectiveFieldAccessor(hField, servedViewField, nextServedViewField)
            } catch (e: NoSuchFieldException) {
                // The fields are missing on this platform: use the fallback accessor.
                FallbackFieldAccessor
            }
        }
    }

    companion object {
        @JvmField
        val intConstant = ServedViewLookup(0, 0)
        @JvmField
        val fieldLookup = ServedViewLookup(0, 1)
    }
}
