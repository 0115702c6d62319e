/*
 * Keeps the options in source and the chosen option's type in selectedType. When a row is bound,
 * it compares its option's type with selectedType, so selection goes by type rather than by
 * position. setItems swaps the whole list and keeps the selection. handleOptionSelection moves the
 * selection, redraws only the affected rows, then tells onSelected.
 */
package com.alvatia.public_classes

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.calletor.models.PaymentOptions

/** Lists the repayment's payment options; one can be selected at a time, and onSelected hears each change. */
class PaymentOptionsAdapter(val onSelected: (PaymentOptions) -> Unit = {}) :
    RecyclerView.Adapter<PaymentOptionViewHolder2>() {

    class Source(var options: List<Any?> = emptyList())

    val source = Source()
    var selectedType: String? = null

    fun setItems(items: List<PaymentOptions>) {
        source.options = items
        notifyDataSetChanged()
    }

    fun handleOptionSelection(option: PaymentOptions) {
        val previousType = selectedType
        // Picking the type that is already selected changes nothing and does not call onSelected.
        if (previousType == option.type) return
        selectedType = option.type
        source.options.forEachIndexed { index, item ->
            val type = (item as PaymentOptions).type
            // Redraws the rows of the old and the new type: going from UPI to CARD redraws both.
            // On a first pick previousType is null, so rows whose type is null are redrawn too.
            if (type == previousType || type == option.type) notifyItemChanged(index, "PAYLOAD_SELECTION_CHANGED")
        }
        onSelected(option)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        PaymentOptionViewHolder2(this, ItemPaymentOptionBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: PaymentOptionViewHolder2, position: Int) {
        val option = source.options[position] as PaymentOptions
        holder.bindOption(option, option.type == selectedType)
    }

    override fun getItemCount() = source.options.size
}
