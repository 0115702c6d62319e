package com.alvatia.public_classes

import android.graphics.Color
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** The repayment options, one row each; a tap selects that option and highlights its row. */
class PaymentOptionsAdapter : RecyclerView.Adapter<PaymentOptionsAdapter.Holder>() {
    private var items: List<String> = emptyList()
    var selected = 0

    class Holder(val label: TextView) : RecyclerView.ViewHolder(label)

    fun setItems(options: List<String>) {
        items = options
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val label = TextView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setPadding(24, 24, 24, 24)
        }
        return Holder(label)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.label.text = items[position]
        holder.label.isSelected = position == selected
        holder.label.setBackgroundColor(if (position == selected) Color.parseColor("#E5E7EB") else Color.TRANSPARENT)
        holder.label.setOnClickListener {
            selected = holder.bindingAdapterPosition
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int = items.size
}
