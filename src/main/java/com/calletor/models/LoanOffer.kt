/*
 * Figures are nested one level each, so the processing fee is read as
 * feeDetails.processingFee.amount and the rate as interestRateDetails.interestRate.
 * amountDisbursable is a whole Int, while the other figures are Double.
 */
package com.calletor.models

/**
 * One offer of a product: its tenure, disbursable amount, fees, rate and repayment schedule.
 */
data class LoanOffer(
    val loanTenure: Tenure,
    val amountDisbursable: Int,
    val feeDetails: FeeDetails,
    val interestRateDetails: InterestRateDetails,
    val amortizationSchedules: List<AmortizationSchedule>
) {
    data class FeeDetails(val processingFee: ProcessingFee)

    data class ProcessingFee(val amount: Double)

    data class InterestRateDetails(val interestRate: Double)

    data class AmortizationSchedule(val emi: Double, val interest: Double, val endDate: String)
}
