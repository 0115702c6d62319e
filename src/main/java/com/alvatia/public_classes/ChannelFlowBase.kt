/*
 * Lets producer code reach a channel flow's upstream and drain it into a ProducerScope without
 * knowing the flow's concrete type.
 */
package com.alvatia.public_classes

import kotlin.coroutines.Continuation
import kotlinx.coroutines.channels.ProducerScope

/** A channel-backed flow as its producer blocks call it: the upstream flow, and collecting into a producer scope. */
interface ChannelFlowBase {
    /**
     * The upstream is untyped, so callers cast it to the flow type they expect.
     */
    val flow: Any?

    fun collectTo(scope: ProducerScope<Any?>, continuation: Continuation<Any?>): Any?
}
