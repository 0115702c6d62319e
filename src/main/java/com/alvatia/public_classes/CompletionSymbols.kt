/*
 * Holds a named marker for a coroutine that is completing while it waits on its children, and an
 * unboxing function.
 */
package com.alvatia.public_classes

/** The marker states of a completing coroutine. */
object CompletionSymbols {
    /**
     * One shared instance, so states can be compared to it by identity.
     */
    @JvmField
    val WAITING_CHILDREN = NamedMarker("COMPLETING_WAITING_CHILDREN", 4)

    /** Gives the value a final state stands for. */
    @JvmStatic
    fun unboxState(state: Any?): Any? = state
}
