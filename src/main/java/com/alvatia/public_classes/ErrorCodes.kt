/*
 * Compile-time constants numbered from 1, so zero matches no status.
 */
package com.alvatia.public_classes

/**
 * The statuses of an IngestionResult.
 */
object ErrorCodes {
    const val SUCCESS = 1
    const val NETWORK_ERROR = 2
    const val CANCELLED_ERROR = 3
}
