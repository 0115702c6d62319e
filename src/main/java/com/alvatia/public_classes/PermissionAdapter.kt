/*
 * Builds each row in code as a vertical LinearLayout, adding the title first so it sits above the
 * description. Each holder keeps both TextViews, so binding only sets their text from the item at
 * that position. The list is fixed at construction, so the row count is too.
 */
package com.alvatia.public_classes

import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calletor.models.PermissionItem

/** Lists the permissions the app asks for: each row shows the title above its description. */
class PermissionAdapter(private val items: List<PermissionItem>, val kind: Int) :
    RecyclerView.Adapter<PermissionAdapter.Holder>() {

    class Holder(val row: LinearLayout, val title: TextView, val description: TextView) : RecyclerView.ViewHolder(row)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val row = LinearLayout(parent.context).apply {
            orientation = LinearLayout.VERTICAL
            // RecyclerView.LayoutParams is used because the row is a direct child of the
            // RecyclerView; it fills the width and wraps its height.
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        val title = TextView(parent.context)
        val description = TextView(parent.context)
        row.addView(title)
        row.addView(description)
        return Holder(row, title, description)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.title.text = items[position].title
        holder.description.text = items[position].description
    }

    override fun getItemCount(): Int = items.size
}
