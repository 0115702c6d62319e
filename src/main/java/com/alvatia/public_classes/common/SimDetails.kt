/*
 * Describes one SIM: the carrier name may be null; the id, slot index and eSIM flag may not.
 */
package com.alvatia.public_classes.common

data class SimDetails(
    val carrierName: String?,
    val id: Int,
    val simSlotIndex: Int,
    val eSim: Boolean
)
