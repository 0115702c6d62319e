/*
 * Carries a loan's repayment state in two shapes side by side: snake_case flat fields and a
 * camelCase nested RepaymentDetails, each filled from its own key. loanStatus and loan_status are
 * therefore separate and can be null independently. Every property has a default, so Kotlin gives
 * the class a no-argument constructor, and Gson uses it; absent keys keep their defaults, which is
 * null or, for name, an empty string. Parcelling goes through Gson as one string, so
 * PaymentOptions and DueResponse need only be Gson-serializable, not Parcelable.
 */
package com.calletor.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The loan's repayment state from loan/get-loan-details: the repayment screen reads the flat
 * fields, the dashboard the nested loanDetails. It is parcelled as its own JSON, so the
 * nested details travel with it between screens.
 */
data class LoanRepaymentModel(
    @SerializedName("loanStatus") @Expose var loanStatus: String? = null,
    @SerializedName("loanDetails") @Expose var loanDetails: RepaymentDetails? = null,
    @SerializedName("name") @Expose var name: String = "",
    @SerializedName("first_name") @Expose var first_name: String? = null,
    @SerializedName("loan_id") @Expose var loan_id: String? = null,
    @SerializedName("loan_status") @Expose var loan_status: String? = null,
    @SerializedName("application_status") @Expose var application_status: String? = null,
    @SerializedName("customer_work_flow") @Expose var customer_work_flow: String? = null,
    @SerializedName("repayment_status") @Expose var repayment_status: String? = null,
    @SerializedName("autopay_status") @Expose var autopay_status: String? = null,
    @SerializedName("current_autopay_attempts") @Expose var current_autopay_attempts: Int? = null,
    @SerializedName("autopay_attempts_limit") @Expose var autopay_attempts_limit: Int? = null,
    @SerializedName("upcoming_repayment_available") @Expose var upcoming_repayment_available: String? = null,
    @SerializedName("tenure_in_months") @Expose var tenure_in_months: Int? = null,
    @SerializedName("repayment_date") @Expose var repayment_date: String? = null,
    @SerializedName("forecasted_repayment_date") @Expose var forecasted_repayment_date: String? = null,
    @SerializedName("total_principal_amount") @Expose var total_principal_amount: Double? = null,
    @SerializedName("total_interest_amount") @Expose var total_interest_amount: Double? = null,
    @SerializedName("late_payment_fees") @Expose var late_payment_fees: Double? = null,
    @SerializedName("overdue_interest_amount") @Expose var overdue_interest_amount: Double? = null,
    @SerializedName("remaining_amounts") @Expose var remaining_amounts: Double? = null,
    @SerializedName("overdue") @Expose var overdue: Boolean? = null,
    @SerializedName("recent_remainder_days") @Expose var recent_remainder_days: Int? = null,
    @SerializedName("is_repayment_expired") @Expose var is_repayment_expired: Boolean? = null
) : Parcelable {

    // Tenure and due days are Strings while the money fields are Double, so numeric use of
    // loanTenureInDays or emiDueDays needs parsing first.
    data class RepaymentDetails(
        @SerializedName("customerName") @Expose var customerName: String? = null,
        @SerializedName("loanAccountNumber") @Expose var loanAccountNumber: String? = null,
        @SerializedName("loanTimelineStatus") @Expose var loanTimelineStatus: String? = null,
        @SerializedName("loanTenureInDays") @Expose var loanTenureInDays: String? = null,
        @SerializedName("emiDueDate") @Expose var emiDueDate: String? = null,
        @SerializedName("emiDueDays") @Expose var emiDueDays: String? = null,
        @SerializedName("emiDueAmount") @Expose var emiDueAmount: Double? = null,
        @SerializedName("upcomingPaymentAmount") @Expose var upcomingPaymentAmount: Double? = null,
        @SerializedName("repaymentAmount") @Expose var repaymentAmount: Double? = null,
        @SerializedName("principalLoanAmount") @Expose var principalLoanAmount: Double? = null,
        @SerializedName("totalInterestAmount") @Expose var totalInterestAmount: Double? = null,
        @SerializedName("overDueCharges") @Expose var overDueCharges: Double? = null,
        @SerializedName("lateFees") @Expose var lateFees: Double? = null,
        @SerializedName("preClosureAmount") @Expose var preClosureAmount: Double? = null,
        @SerializedName("isEmiDueCreated") @Expose var isEmiDueCreated: Boolean? = null,
        @SerializedName("paymentOptions") @Expose var paymentOptions: List<PaymentOptions>? = null,
        @SerializedName("dueResponse") @Expose var dueResponse: List<DueResponse>? = null
    )

    // Writes exactly one string, the object's JSON, and ignores flags. A plain Gson() ignores
    // @Expose and omits null fields, so a model with only loan_id set to L1 writes
    // {"name":"","loan_id":"L1"}.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(Gson().toJson(this))
    }

    // Zero, because the parcel holds only a string and no file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // Mirrors writeToParcel: one readString consumes exactly the one string that was written, so
    // the parcel stays aligned for whatever follows it.
    class Creator : Parcelable.Creator<LoanRepaymentModel> {
        override fun createFromParcel(parcel: Parcel): LoanRepaymentModel {
            // Gson rebuilds the object through the no-argument constructor, so fields omitted as
            // null on write come back null, and name comes back as written.
            return Gson().fromJson(parcel.readString(), LoanRepaymentModel::class.java)
        }

        override fun newArray(size: Int): Array<LoanRepaymentModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a public static field of LoanRepaymentModel, which is where
         * Android's unparcelling looks for it; behind a companion getter it would not be found.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<LoanRepaymentModel> = Creator()
    }
}
