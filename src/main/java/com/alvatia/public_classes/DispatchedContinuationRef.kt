package com.alvatia.public_classes

/** A continuation that may hold a reusable CancellableOp. */
interface DispatchedContinuationRef {
    /** Returns the held op and clears it, or null when there is none. */
    fun claimReusable(): CancellableOp?
}
