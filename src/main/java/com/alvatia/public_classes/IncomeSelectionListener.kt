/*
 * Writes the income range picked in a spinner into the request of the PersonalDetailsFragment that
 * owns that spinner.
 */
package com.alvatia.public_classes

import android.view.View
import android.widget.AdapterView
import androidx.fragment.app.findFragment

/** The income range spinner's listener: the choice goes into its form's request as it is made. */
class IncomeSelectionListener : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Only a null parent returns early. The position indexes incomeRangeList directly, so that
        // list must follow the spinner's item order.
        val form = parent?.findFragment<PersonalDetailsFragment>() ?: return
        form.fullRequest.monthlyIncome = form.incomeRangeList[position].type
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}
}
