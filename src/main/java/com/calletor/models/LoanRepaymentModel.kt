package com.calletor.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The loan's repayment state from loan/get-loan-details. It is parcelled as its own JSON, so the
 * nested details travel with it between screens.
 */
data class LoanRepaymentModel(
    @SerializedName("loanStatus") @Expose var loanStatus: String? = null,
    @SerializedName("loanDetails") @Expose var loanDetails: RepaymentDetails? = null
) : Parcelable {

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
        @SerializedName("paymentOptions") @Expose var paymentOptions: List<PaymentOptions>? = null
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(Gson().toJson(this))
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<LoanRepaymentModel> {
        override fun createFromParcel(parcel: Parcel): LoanRepaymentModel {
            return Gson().fromJson(parcel.readString(), LoanRepaymentModel::class.java)
        }

        override fun newArray(size: Int): Array<LoanRepaymentModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LoanRepaymentModel> = Creator()
    }
}
