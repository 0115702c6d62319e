package com.alvatia.public_classes

import android.content.DialogInterface
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

class SelectionClickListener(
    val hasNoneOption: Boolean,
    val counter: Ref.IntRef,
    val handler: FlowHolder,
    val index: Int,
    val item: ItemModel
    ) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
            // With a none option, entry 0 opens the field with its current value instead of
            // selecting anything.
            if (hasNoneOption && (counter.element == 0)) {
                handler.createEditText(index, item, item.currentValue)
            } else {
                // Shifts past the none entry, so with it entry 2 selects index 1; a negative
                // result sends no update.
                val r = counter.element - (if (hasNoneOption) 1 else 0)
                if (r >= 0) {
                    val value = FlowValue(index, item.fieldId, 1,
                        selectedIndices = listOf(r).toIntArray())
                    handler.scope.launch {
                        handler.eventChannel.emit(value)
                    }
                }
            }
            // Dismissed on every path, including when no update is sent.
            di.dismiss()
    }
}
