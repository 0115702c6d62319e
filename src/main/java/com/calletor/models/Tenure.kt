/*
 * Pairs a day count with a month count, and neither value can be null.
 */
package com.calletor.models

data class Tenure(
    val days: Int,
    val months: Int
)
