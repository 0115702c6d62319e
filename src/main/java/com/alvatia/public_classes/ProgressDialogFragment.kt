/*
 * Shows a layout chosen through its arguments and cannot be dismissed with back or by touching
 * outside, because onCreateView turns cancelling off.
 */
package com.alvatia.public_classes

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.calletor.R

/**
 * Modal progress dialog. It inflates the layout given as "layout_id", by default
 * progress_dialog_animation.
 */
class ProgressDialogFragment : DialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        isCancelable = false
        // Falls back to the default both when there are no arguments and when "layout_id" is
        // missing.
        val layoutId = arguments?.getInt("layout_id", R.layout.progress_dialog_animation)
            ?: R.layout.progress_dialog_animation
        return inflater.inflate(layoutId, container, false)
    }

    companion object {
        fun newInstance(): ProgressDialogFragment = ProgressDialogFragment().apply {
            arguments = Bundle().apply { putInt("layout_id", R.layout.progress_dialog_animation) }
        }
    }
}
