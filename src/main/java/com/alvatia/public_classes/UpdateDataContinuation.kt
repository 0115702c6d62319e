/*
 * Continuation that keeps the locals of updater.update in its fields across suspension.
 * invokeSuspend stores the resumed result, sets the sign bit of labelBits while keeping its lower
 * bits, and re-enters update with itself.
 */
package com.alvatia.public_classes

import kotlin.jvm.internal.Ref

class UpdateDataContinuation(val updater: LockedDataUpdater, completion: SuspendContinuation?) : SuspendContinuation(completion) {
    var result: Any? = null
    var labelBits: Int = 0
    var first: Any? = null
    var second: Any? = null
    var third: Any? = null
    var ref: Ref.ObjectRef<Any?>? = null
    var repository: ResultRepository? = null

    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        this.labelBits = this.labelBits or Integer.MIN_VALUE
        return this.updater.update(null, this)
    }
}
