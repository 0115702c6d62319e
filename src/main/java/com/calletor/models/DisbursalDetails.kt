package com.calletor.models

/** The disbursed loan as the disbursal screen shows it: the account, the repayment date and the amount. */
data class DisbursalDetails(
    val accountNumber: String?,
    val repaymentDate: String?,
    val loanAmount: String?
)
