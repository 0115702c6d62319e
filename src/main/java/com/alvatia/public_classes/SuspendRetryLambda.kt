/*
 * Reads the data into valueRef and the current version into attempt. On DataReadException it
 * writes valueRef's existing value back and stores the version returned by that write.
 */
package com.alvatia.public_classes

import kotlin.jvm.internal.Ref

suspend fun SuspendRetryLambda(valueRef: Ref.ObjectRef<Any?>, source: DataStoreHolder, attempt: Ref.IntRef) {
    try {
        valueRef.element = source.readData()
        val idx = source.versionCounter()
        attempt.element = (idx.currentVersion() as Number).toInt()
    } catch (e: DataReadException) {
        val idx = source.writeData(valueRef.element, true)
        attempt.element = (idx as Number).toInt()
    }
}
