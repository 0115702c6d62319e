/*
 * Inflates the success layout as a bottom sheet that cannot be cancelled. It wires the title,
 * message and button through bindMessage with the action held at that moment. The binding is kept
 * only from onCreateView to onDestroyView.
 */
package com.alvatia.public_classes

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.calletor.databinding.DialogSuccessBinding

/**
 * Success sheet with a title, a message and one button. It takes the same arguments as
 * OtpErrorDialogFragment.
 */
class SuccessDialogFragment : BaseBottomSheetFragment() {
    /** Runs when the button is pressed, before the sheet closes. */
    var action: (() -> Any?)? = null
    private var binding: DialogSuccessBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Back and an outside touch can't close it, so the action always runs.
        isCancelable = false
        val binding = DialogSuccessBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // action is read here and passed by value, so an action assigned after the view exists
        // never reaches the button.
        binding?.let { bindMessage(it.tvTitle, it.tvMessage, it.btnDone, action) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the destroyed view hierarchy is not held while the fragment instance lives
        // on.
        binding = null
    }
}
