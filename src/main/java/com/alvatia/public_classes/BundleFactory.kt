/*
 * Builds a two-entry Bundle from one int and one string, and routes three result-posting names to
 * the same package-level postResult.
 */
package com.alvatia.public_classes

import android.os.Bundle
import androidx.lifecycle.MutableLiveData

/** The arguments of the app's message sheets, and the one-shot posting of repository results. */
object BundleFactory {
    @JvmStatic
    fun create(intValue: Int, intKey: String, stringKey: String, stringValue: String?): Bundle =
        Bundle().apply {
            putInt(intKey, intValue)
            putString(stringKey, stringValue)
        }

    /**
     * The fully qualified call reaches the package-level function; an unqualified call would pick
     * this member and call itself.
     */
    @JvmStatic
    fun <T> postResult(result: Any?, liveData: MutableLiveData<T>) =
        com.alvatia.public_classes.postResult(result, liveData)

    @JvmStatic
    fun <T> postResponse(result: Any?, liveData: MutableLiveData<T>) = postResult(result, liveData)

    @JvmStatic
    fun <T> handleResult(result: Any?, liveData: MutableLiveData<T>) = postResult(result, liveData)
}
