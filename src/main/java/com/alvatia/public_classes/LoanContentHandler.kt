package com.alvatia.public_classes

import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.calletor.models.LoanContent

/** The statement list: one row per loan (account number, amount and disbursal date, status); a tap hands the loan to onContentClick. */
class LoanContentHandler(val onContentClick: (LoanContent) -> Unit) :
    ListAdapter<LoanContent, LoanContentHandler.Holder>(Diff) {

    class Holder(val row: LinearLayout, val title: TextView, val detail: TextView) : RecyclerView.ViewHolder(row)

    object Diff : DiffUtil.ItemCallback<LoanContent>() {
        override fun areItemsTheSame(oldItem: LoanContent, newItem: LoanContent) = oldItem.loanAccountNumber == newItem.loanAccountNumber
        override fun areContentsTheSame(oldItem: LoanContent, newItem: LoanContent) = oldItem == newItem
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val row = LinearLayout(parent.context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        val title = TextView(parent.context)
        val detail = TextView(parent.context)
        row.addView(title)
        row.addView(detail)
        return Holder(row, title, detail)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val loan = getItem(position)
        holder.title.text = loan.loanAccountNumber
        holder.detail.text = "₹ ${loan.principalLoanAmount ?: ""} · ${loan.disbursalDate ?: ""} · ${loan.loanStatus ?: ""}"
        holder.row.setOnClickListener(ClickHandler2(6, this, loan))
    }
}
