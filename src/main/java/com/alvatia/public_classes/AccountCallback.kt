/*
 * Shows a list of banks in a RecyclerView, working out changes through Diff. Each row is built in
 * code as a padded TextView rather than inflated from a layout.
 */
package com.alvatia.public_classes

import android.graphics.Color
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.calletor.models.AaBank

/** The institution search results: one row per bank name, the selected bank highlighted; a tap hands the bank to onBankClick. */
class AccountCallback(val onBankClick: (AaBank) -> Unit) : ListAdapter<AaBank, AccountCallback.Holder>(Diff) {
    /**
     * Setting selected does not redraw anything by itself. Rows already on screen keep their old
     * highlight until they are bound again.
     */
    var selected: AaBank? = null

    class Holder(val name: TextView) : RecyclerView.ViewHolder(name)

    object Diff : DiffUtil.ItemCallback<AaBank>() {
        /**
         * Rows are matched by id and redrawn when any field differs, which relies on AaBank's
         * equals.
         */
        override fun areItemsTheSame(oldItem: AaBank, newItem: AaBank) = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: AaBank, newItem: AaBank) = oldItem == newItem
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val name = TextView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // The padding is 24 raw pixels on each side and is not scaled for screen density.
            setPadding(24, 24, 24, 24)
        }
        return Holder(name)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val bank = getItem(position)
        holder.name.text = bank.name
        holder.name.isSelected = bank.id == selected?.id
        holder.name.setBackgroundColor(if (holder.name.isSelected) Color.parseColor("#E5E7EB") else Color.TRANSPARENT)
        // Each bind attaches a new handler holding this row's bank, so a recycled row never fires
        // for a bank it showed earlier.
        holder.name.setOnClickListener(ClickHandler2(0, this, bank))
    }
}
