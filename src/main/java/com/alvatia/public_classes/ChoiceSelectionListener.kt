/*
 * Mirrors checkbox taps of a multi-choice dialog into a shared BooleanArray, with one slot per
 * item.
 */
package com.alvatia.public_classes

import android.content.DialogInterface

/** Keeps the multi-choice dialog's checked states in the array that FlowHolder's confirm handler reads. */
class ChoiceSelectionListener(val checkedItems: BooleanArray) : DialogInterface.OnMultiChoiceClickListener {
    override fun onClick(dialog: DialogInterface, which: Int, isChecked: Boolean) {
        // which indexes the array directly, so the array must have at least as many slots as the
        // dialog has items.
        checkedItems[which] = isChecked
    }
}
