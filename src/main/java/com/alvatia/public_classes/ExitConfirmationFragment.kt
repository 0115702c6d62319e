/*
 * A bottom sheet that holds its view binding only from onCreateView to onDestroyView, wiring the
 * exit and cancel buttons in between.
 */
package com.alvatia.public_classes

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.calletor.databinding.DialogExitConfirmationBinding

/** Asks before leaving the app; confirming finishes every screen of the task. */
class ExitConfirmationFragment : BaseBottomSheetFragment() {
    private var binding: DialogExitConfirmationBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val binding = DialogExitConfirmationBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.apply {
            // With no attached activity, the safe call makes the exit tap do nothing.
            btnExit.setOnClickListener { activity?.finishAffinity() }
            btnCancel.setOnClickListener { dismiss() }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so dropping the reference lets the destroyed views be
        // collected.
        binding = null
    }
}
