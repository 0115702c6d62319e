/*
 * Groups per-SIM details with a count of SIMs in use.
 */
package com.alvatia.public_classes.common

/**
 * simIds may be null while totalSimUsed still holds a count.
 */
data class AllSimInfo(
    val simIds: List<SimDetails>?,
    val totalSimUsed: Int,
)
