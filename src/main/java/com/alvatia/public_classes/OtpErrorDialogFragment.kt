/*
 * Inflates its layout, then hands the title, message and button views plus the current callback to
 * bindMessage once the view exists; the binding is dropped when the view goes.
 */
package com.alvatia.public_classes

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.calletor.databinding.DialogOtpErrorBinding

/**
 * Error sheet with a title, a message and one button. The arguments are "messageTitle",
 * "message", "attemptsLeft" and "currentAttempt".
 */
class OtpErrorDialogFragment : BaseBottomSheetFragment() {
    /** Runs when the button is pressed, before the sheet closes. */
    var callback: (() -> Any?)? = null
    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private var binding: DialogOtpErrorBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Back and an outside touch can't close it, so the callback always runs.
        isCancelable = false
        // attachToParent is false because the fragment manager adds the returned view itself.
        val binding = DialogOtpErrorBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // callback is read here, so it must be assigned before the view is created to reach the
        // button.
        binding?.let { bindMessage(it.tvTitle, it.tvMessage, it.btnOk, callback) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
