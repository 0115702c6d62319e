/*
 * Exposes the actor's parts as untyped properties, so callers must cast each one.
 */
package com.alvatia.public_classes

/** A single-consumer actor: its scope, its message channel, the consumer and the count of messages pending. */
interface BufferedWorker {
    val counter: Any?
    val scope: Any?
    val consumer: Any?
    val channel: Any?
}
