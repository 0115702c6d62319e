/*
 * A base for suspend function objects that stores their arity and, through ContinuationImpl, the
 * completion continuation to resume. The suppressions let it extend the internal ContinuationImpl
 * and FunctionBase.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.alvatia.public_classes

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.Reflection

public abstract class SuspendLambda2(public override val arity: Int, completion: Continuation<Any?>?) :
    ContinuationImpl(completion), FunctionBase<Any?> {
    /**
     * With no completion the object is an unbound lambda and prints as a lambda signature through
     * Reflection; otherwise it uses the continuation's own toString.
     */
    public override fun toString(): String =
        if (completion == null) Reflection.renderLambdaToString(this) else super.toString()
}
