/*
 * Bottom sheet that prompts an app update. Its texts come from arguments, and both buttons call
 * the caller's callbacks; a callback that is null is skipped.
 */
package com.alvatia.public_classes

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.calletor.databinding.DialogUpdateAppBinding

/**
 * Asks the user to update the app. With "isForceUpdate" the sheet can't be dismissed: there is no
 * later button, and updating leaves it open.
 */
class UpdateAppFragment : BaseBottomSheetFragment() {
    var positiveCallback: (() -> Unit)? = null
    var negativeCallback: (() -> Unit)? = null
    private var binding: DialogUpdateAppBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Back presses and outside taps never close the sheet, so even a sheet that is not forced
        // closes only through its buttons.
        isCancelable = false
        val binding = DialogUpdateAppBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Missing arguments or a missing key give false, so the sheet is dismissible by default.
        val isForceUpdate = arguments?.getBoolean("isForceUpdate") ?: false
        binding?.apply {
            // Without arguments the layout's own texts remain.
            arguments?.getString("messageTitle")?.let { tvTitle.text = it }
            arguments?.getString("message")?.let { tvMessage.text = it }
            btnLater.visibility = if (isForceUpdate) View.GONE else View.VISIBLE
            btnUpdate.setOnClickListener {
                positiveCallback?.invoke()
                // When the update is forced, the sheet stays after the update callback runs, so it
                // is still shown if the user comes back.
                if (!isForceUpdate) dismiss()
            }
            btnLater.setOnClickListener {
                negativeCallback?.invoke()
                dismiss()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding stops the fragment from holding the destroyed view tree until the
        // next onCreateView.
        binding = null
    }
}
