/*
 * Records each tap of a single-choice dialog in a shared IntRef, so whoever holds that IntRef sees
 * the last tapped position.
 */
package com.alvatia.public_classes

import android.content.DialogInterface
import kotlin.jvm.internal.Ref

/** Kind 1: keeps the single-choice dialog's checked index in the shared IntRef. */
class ChoiceIndexListener(val kind: Int, val checkedItem: Ref.IntRef) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // which is the position of the tapped item.
        checkedItem.element = which
    }
}
