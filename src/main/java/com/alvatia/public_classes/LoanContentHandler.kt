/*
 * A RecyclerView adapter that builds each row in code, a vertical LinearLayout with two TextViews,
 * and binds one LoanContent per position. items is the single backing list. submitList replaces
 * its contents and redraws every row, and taps go through ClickHandler2 carrying the bound loan.
 */
package com.alvatia.public_classes

import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calletor.models.LoanContent

/**
 * The statement list: one row per loan (account number, amount and disbursal date, status); a tap hands the loan to
 * onContentClick. A page handler appends to items and notifies the rows it added; isLoaderVisible marks a loading row
 * after them.
 */
class LoanContentHandler(val onContentClick: (LoanContent) -> Unit) : RecyclerView.Adapter<LoanContentHandler.Holder>() {

    /**
     * Keeps the row and its two texts so that binding needs no view lookups.
     */
    class Holder(val row: LinearLayout, val title: TextView, val detail: TextView) : RecyclerView.ViewHolder(row)

    val items = mutableListOf<LoanContent>()
    var isLoaderVisible = false

    /**
     * Returns items itself, not a copy, so it changes whenever items does.
     */
    val currentList: List<LoanContent> get() = items

    /** Shows this list in place of the rows shown. */
    fun submitList(list: List<LoanContent>) {
        // Copying first matters when list is currentList, which is items itself: clearing items
        // would otherwise empty the list before it is re-added.
        val rows = list.toList()
        items.clear()
        items.addAll(rows)
        // No per-row diff is made, so every visible row is bound again.
        notifyDataSetChanged()
    }

    /**
     * The count is items.size alone.
     */
    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val row = LinearLayout(parent.context).apply {
            orientation = LinearLayout.VERTICAL
            // RecyclerView needs its own LayoutParams type on the row: full width, with height
            // taken from the content.
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        val title = TextView(parent.context)
        val detail = TextView(parent.context)
        row.addView(title)
        row.addView(detail)
        return Holder(row, title, detail)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val loan = items[position]
        holder.title.text = loan.loanAccountNumber
        // Null fields print as empty text. For example, amount 5000 with no date and no status
        // gives "₹ 5000 ·  · ".
        holder.detail.text = "₹ ${loan.principalLoanAmount ?: ""} · ${loan.disbursalDate ?: ""} · ${loan.loanStatus ?: ""}"
        // A new listener is made on each bind and captures this position's loan, so a recycled row
        // hands over the loan it now shows.
        holder.row.setOnClickListener(ClickHandler2(6, this, loan))
    }
}
