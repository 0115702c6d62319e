/*
 * Binds one payment option to a list row. It fills the texts, formats the amount in rupees,
 * chooses the card background, radio icon, text colours and opacity, and sends taps to the
 * adapter. The look depends on two inputs: whether the option is allowed, and the selected flag
 * passed in by the caller. The row changes only when bindOption runs again with a new flag.
 * Options that are not allowed stay greyed out and ignore taps.
 */
package com.alvatia.public_classes

import android.graphics.Color
import com.calletor.R
import com.calletor.models.PaymentOptions
import java.util.Locale
import androidx.recyclerview.widget.RecyclerView.ViewHolder as BaseViewHolder

class PaymentOptionViewHolder2(
    private val adapter: PaymentOptionsAdapter,
    private val binding: ItemPaymentOptionBinding
    ) : BaseViewHolder(binding.rootLayout) {

    fun bindOption(options: PaymentOptions, selected: Boolean) {
        binding.titleView.text = options.title
        binding.descriptionView.text = options.description
        binding.frequencyView.text = options.paymentFrequency

        // Format amount
        val amount = options.amount
        binding.amountView.text = when {
            amount != null -> {
                // Whole amounts print with grouping and no decimals, and others print with two
                // decimals. Under a comma-grouping locale, 1500.0 gives ₹1,500 and 1500.5 gives
                // ₹1,500.50. A null amount shows ₹0.
                if (amount % 1.0 == 0.0) {
                    "₹%,d".format(Locale.getDefault(), amount.toLong())
                } else {
                    "₹%,.2f".format(Locale.getDefault(), amount)
                }
            }

            else -> "₹0"
        }


        // Check if this option is allowed
        val isAllowed = options.isAllowed == true


        // Set visual state based on selection AND allowance
        if (isAllowed) {
            // Selected and unselected allowed rows differ only in background and radio icon.
            // Colours and full opacity are still set in both branches because a recycled row may
            // carry the greyed state of an earlier option.
            if (selected) {
                binding.cardLayout.setBackgroundResource(R.drawable.bg_payment_option_card_selected)
                binding.radioIcon.setImageResource(R.drawable.ic_radio_selected)
                binding.titleView.setTextColor(Color.parseColor("#1F2937"))
                binding.amountView.setTextColor(Color.parseColor("#1F2937"))
                binding.descriptionView.setTextColor(Color.parseColor("#757575"))
                binding.frequencyView.setTextColor(Color.parseColor("#757575"))
                binding.rootLayout.alpha = 1.0f
            } else {
                binding.cardLayout.setBackgroundResource(R.drawable.bg_payment_option_card_unselected)
                binding.radioIcon.setImageResource(R.drawable.ic_radio_unselected)
                binding.titleView.setTextColor(Color.parseColor("#1F2937"))
                binding.amountView.setTextColor(Color.parseColor("#1F2937"))
                binding.descriptionView.setTextColor(Color.parseColor("#757575"))
                binding.frequencyView.setTextColor(Color.parseColor("#757575"))
                binding.rootLayout.alpha = 1.0f
            }
        } else {
            // Greyed out state for disabled option
            binding.cardLayout.setBackgroundResource(R.drawable.bg_payment_option_card_unselected)
            binding.radioIcon.setImageResource(R.drawable.ic_radio_unselected)
            binding.titleView.setTextColor(Color.parseColor("#A0A0A0"))
            binding.amountView.setTextColor(Color.parseColor("#A0A0A0"))
            binding.descriptionView.setTextColor(Color.parseColor("#BDBDBD"))
            binding.frequencyView.setTextColor(Color.parseColor("#BDBDBD"))
            // Alpha dims the whole row, icon included, on top of the lighter text colours.
            binding.rootLayout.alpha = 0.65f
        }

        // Only allow selection if option is not disabled
        binding.rootLayout.setOnClickListener {
            // isAllowed is captured at bind time, so a tap on a disallowed option does nothing
            // even though a listener is attached. Setting the listener again replaces the one from
            // the row's previous option.
            if (isAllowed) adapter.handleOptionSelection(options)
        }
        // The card gets the same guarded listener, so a tap on either view selects the option.
        binding.cardLayout.setOnClickListener {
            if (isAllowed) adapter.handleOptionSelection(options)
        }
    }
}
