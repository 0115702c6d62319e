/*
 * A bottom sheet with a message and two buttons, built with view binding. The message comes from
 * the "message" argument, and the layout's own text stays when that argument is absent. onConfirm
 * is a plain field, not saved state. After the fragment is recreated it is null, and confirm only
 * closes the sheet unless the caller sets it again.
 */
package com.alvatia.public_classes

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.calletor.databinding.DialogConfirmationBinding

/** Asks for a confirmation; the confirm button runs [onConfirm], both buttons close the sheet. */
class ConfirmationDialogFragment : BaseBottomSheetFragment() {
    var onConfirm: (() -> Unit)? = null
    private var binding: DialogConfirmationBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val binding = DialogConfirmationBinding.inflate(inflater, container, false)
        // Kept in a field so onViewCreated can reach the views. onDestroyView clears it.
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.apply {
            arguments?.getString("message")?.let { tvMessage.text = it }
            btnConfirm.setOnClickListener {
                // The callback runs before dismiss, while the sheet is still showing.
                onConfirm?.invoke()
                dismiss()
            }
            btnCancel.setOnClickListener { dismiss() }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the view tree while the fragment instance lives on. The
        // binding?. calls become no-ops once it is null.
        binding = null
    }
}
