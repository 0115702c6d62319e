/*
 * Plain row of an index with date, amount and status kept as text.
 */
package com.calletor.models

data class PaymentItem(
    val index: Int,
    val date: String,
    val amount: String,
    val status: String
)
