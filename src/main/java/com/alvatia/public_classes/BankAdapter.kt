/*
 * Inflates one tile per bank and tracks a single selected position, which starts as none. A click
 * reads the holder's current position, toggles the selection, redraws all tiles and reports the
 * new choice. While a tile is selected, the others fade to 0.6 alpha.
 */
package com.alvatia.public_classes

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calletor.R
import com.calletor.models.BankDetails

/**
 * The customer's bank accounts as tiles; tapping one selects it (tapping it again clears the
 * selection) and onSelectionChanged hears the selected account or null.
 */
class BankAdapter(
    private val banks: List<BankDetails>,
    private val onSelectionChanged: (BankDetails?) -> Unit
) : RecyclerView.Adapter<BankAdapter.BankHolder>() {

    class BankHolder(view: View) : RecyclerView.ViewHolder(view)

    var onActionClick: (() -> Unit)? = null
    private var selectedPosition = RecyclerView.NO_POSITION

    /**
     * getOrNull turns NO_POSITION (-1) into null, so no selection reports null.
     */
    fun getSelectedBank(): BankDetails? = banks.getOrNull(selectedPosition)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        BankHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_featured_bank, parent, false))

    override fun onBindViewHolder(holder: BankHolder, position: Int) {
        val bank = banks[position]
        holder.itemView.findViewById<TextView>(R.id.tvBankName)?.text =
            listOfNotNull(bank.bankName, bank.accountNumber?.takeLast(4)?.let { "XX$it" }).joinToString("\n")
        holder.itemView.isSelected = position == selectedPosition
        holder.itemView.alpha = if (selectedPosition == RecyclerView.NO_POSITION || position == selectedPosition) 1f else 0.6f
        holder.itemView.setOnClickListener {
            val clicked = holder.bindingAdapterPosition
            // A holder being removed or not yet laid out has no position, so the tap is ignored.
            if (clicked == RecyclerView.NO_POSITION) return@setOnClickListener
            selectedPosition = if (clicked == selectedPosition) RecyclerView.NO_POSITION else clicked
            // Everything is redrawn because starting or clearing a selection changes every tile's
            // alpha, not just the clicked one.
            notifyDataSetChanged()
            onSelectionChanged(getSelectedBank())
        }
    }

    override fun getItemCount() = banks.size
}
