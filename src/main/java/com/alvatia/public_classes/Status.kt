/*
 * Two integer constants; const lets Kotlin when branches and Java switch cases use them.
 */
package com.alvatia.public_classes

/** The status codes an IngestionResult carries. */
object Status {
    const val SUCCESS = 1
    const val ERROR = 2
}
