/*
 * Groups a product code and loan amount with its list of LoanOffer entries.
 */
package com.calletor.models

data class ProductLoanOffer(
    val productCode: String,
    val loanAmount: Int,
    val offers: List<LoanOffer>
)
