/*
 * Each row is built in code as a vertical LinearLayout holding two TextViews, which are filled on
 * bind. items and selected are plain vars, so after changing them the caller must notify the
 * adapter before rows redraw.
 */
package com.alvatia.public_classes

import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calletor.models.AccountDetails

/** The customer's bank accounts, one row each: bank name, then the account number's last four digits; selected marks one row. */
class BankAccountsAdapter(var items: List<AccountDetails>, var selected: Int) :
    RecyclerView.Adapter<BankAccountsAdapter.Holder>() {

    class Holder(val row: LinearLayout, val bankName: TextView, val accountNumber: TextView) : RecyclerView.ViewHolder(row)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val row = LinearLayout(parent.context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        val bankName = TextView(parent.context)
        val accountNumber = TextView(parent.context)
        row.addView(bankName)
        row.addView(accountNumber)
        return Holder(row, bankName, accountNumber)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val account = items[position]
        holder.bankName.text = account.bankName
        // A null number shows "XXXX " with nothing after it. A number shorter than four characters
        // is shown whole, so "12" gives "XXXX 12".
        holder.accountNumber.text = "XXXX ${account.accountNumber?.takeLast(4) ?: ""}"
        // Only the row's selected state is set; a rebind is what moves the mark from one row to
        // another.
        holder.row.isSelected = position == selected
    }

    override fun getItemCount(): Int = items.size
}
