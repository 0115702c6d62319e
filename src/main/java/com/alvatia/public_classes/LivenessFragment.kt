/*
 * A fragment that builds its view in code, a centred TextView, rather than inflating a layout.
 */
package com.alvatia.public_classes

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.calletor.R

/**
 * Shown after the selfie passed analysis: tells the user the selfie is verified.
 */
class LivenessFragment : Fragment() {
    /**
     * onCreateView runs while the fragment is attached, so requireContext returns its context
     * here.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(requireContext()).apply {
            gravity = Gravity.CENTER
            // The resource id is resolved against the context's current configuration, so the text
            // follows the app's locale.
            setText(R.string.selfie)
        }
}
