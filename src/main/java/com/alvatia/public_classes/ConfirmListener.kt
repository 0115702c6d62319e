/*
 * Turns the confirmed multi-choice selection into a form edit and hands it to FlowHolder's event
 * channel.
 */
package com.alvatia.public_classes

import android.content.DialogInterface
import androidx.pdf.models.FormEditInfo as FlowValue
import androidx.pdf.models.FormWidgetInfo as ItemModel
import kotlinx.coroutines.launch

/** Confirm button of the multi-choice dialog: sends the checked indices as a FlowValue. */
class ConfirmListener(val holder: FlowHolder, val page: Int, val item: ItemModel, val checkedItems: BooleanArray) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // Collects the checked positions in ascending order and tags them with the page and the
        // widget's index. For example, [true, false, true] gives indices [0, 2].
        val value = FlowValue.createSetIndices(page, item.widgetIndex, checkedItems.indices.filter { checkedItems[it] }.toIntArray())
        // Emission runs in holder.scope, so the dialog closes without waiting for it. If that
        // scope is already cancelled, the edit is never emitted.
        holder.scope.launch { holder.eventChannel.emit(value) }
        dialog.dismiss()
    }
}
