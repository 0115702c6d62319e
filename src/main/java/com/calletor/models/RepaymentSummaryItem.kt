/*
 * Same shape as PaymentItem: an index with date, amount and status as text.
 */
package com.calletor.models

data class RepaymentSummaryItem(
    val index: Int,
    val date: String,
    val amount: String,
    val status: String
)
