/*
 * Allocates one zero-filled array of nine floats for each instance.
 */
package com.alvatia.public_classes

/** A solver variable's strengths, one per priority level (nine). */
class SolverSlot {
    @JvmField
    val strengths = FloatArray(9)
}
