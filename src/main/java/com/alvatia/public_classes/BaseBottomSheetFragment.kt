/*
 * Lets bottom sheets fill a title, a message and a button from the fragment's arguments in one
 * call.
 */
package com.alvatia.public_classes

import android.view.View
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/** Base of the app's bottom sheets. */
abstract class BaseBottomSheetFragment : BottomSheetDialogFragment() {
    /**
     * Shows the "messageTitle" and "message" arguments; the button runs [onPress], then closes the
     * sheet.
     */
    protected fun bindMessage(title: TextView, message: TextView, button: View, onPress: (() -> Any?)?) {
        title.text = arguments?.getString("messageTitle")
        message.text = arguments?.getString("message")
        // Missing arguments or a null onPress still work: the texts become null, and the button
        // then only dismisses the sheet.
        button.setOnClickListener {
            onPress?.invoke()
            dismiss()
        }
    }
}
