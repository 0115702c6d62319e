package com.alvatia.public_classes

import kotlin.jvm.internal.Ref

class SuspendResultContinuation(
    completion: l90?
) : n90(completion) {

    @JvmField
    var ref: Ref.ObjectRef<Any?>? = null

    @JvmField
    var result: Any? = null

    @JvmField
    var label: Int = 0

    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        // Setting the sign bit flags the label while keeping its low bits unchanged.
        label = label or Int.MIN_VALUE
        return jf3.c(
            0L,
            null,
            this
        )
    }
}
