/*
 * Builds each row in code as a horizontal LinearLayout of four TextViews. The views are created
 * once per holder and reused, and onBindViewHolder only rewrites their text from the item at that
 * position. The list is fixed at construction, so the row count never changes.
 */
package com.alvatia.public_classes

import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calletor.models.PaymentItem

/** The repayment schedule: one row per instalment with its number, due date, amount and status. */
class PaymentScheduleAdapter(private val items: List<PaymentItem>, val kind: Int) :
    RecyclerView.Adapter<PaymentScheduleAdapter.Holder>() {

    class Holder(val row: LinearLayout, val cells: List<TextView>) : RecyclerView.ViewHolder(row)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val row = LinearLayout(parent.context).apply {
            orientation = LinearLayout.HORIZONTAL
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        /**
         * Width 0 with weight 1 gives each cell an equal quarter of the row, whatever its text.
         */
        val cells = List(4) {
            TextView(parent.context).also { row.addView(it, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)) }
        }
        return Holder(row, cells)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        // index is turned into text; date, amount and status are set as they come.
        holder.cells[0].text = item.index.toString()
        holder.cells[1].text = item.date
        holder.cells[2].text = item.amount
        holder.cells[3].text = item.status
    }

    override fun getItemCount(): Int = items.size
}
