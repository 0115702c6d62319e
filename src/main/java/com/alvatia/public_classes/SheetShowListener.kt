/*
 * Sets the dialog's bottom sheet behaviour to expanded as soon as it shows. The dialog must be a
 * BottomSheetDialog; any other dialog throws ClassCastException.
 */
package com.alvatia.public_classes

import android.content.DialogInterface
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

/** Once a bottom sheet dialog shows, opens its sheet fully. */
class SheetShowListener : DialogInterface.OnShowListener {
    override fun onShow(dialog: DialogInterface) {
        (dialog as BottomSheetDialog).behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }
}
