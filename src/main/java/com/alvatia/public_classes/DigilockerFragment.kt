/*
 * Shows one step of the loan flow and hands its proceed button to a shared click handler. onCreate
 * reads the URL from the arguments once, onCreateView inflates the layout through view binding,
 * and onViewCreated sets the host's title and the button listener.
 */
package com.alvatia.public_classes

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.calletor.R
import com.calletor.databinding.FragmentDigilockerBinding
import com.calletor.ui.LoanStepsActivity
import dagger.hilt.android.AndroidEntryPoint

/**
 * DigiLocker step. The redirect URL arrives as "captcha_base64" (LoanStepsActivity hands the
 * module's redirectUrl on under that key); proceeding opens it in WebViewActivity, whose
 * confirmed fetch opens the journey's next step.
 */
@AndroidEntryPoint
class DigilockerFragment : Fragment() {

    lateinit var binding: FragmentDigilockerBinding
    /**
     * Stays null when the arguments are missing or lack that key.
     */
    var webUrl: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        webUrl = arguments?.getString("captcha_base64")
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // binding is lateinit, so reading it before this runs throws
        // UninitializedPropertyAccessException.
        binding = FragmentDigilockerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? LoanStepsActivity)?.setTitleText(resources.getString(R.string.verify_your_details))
        binding.proceedButton.setOnClickListener(ClickActionHandler(10, this))
    }

    override fun onResume() {
        super.onResume()
        // Back from the web view, the button is usable again.
        binding.proceedButton.isEnabled = true
    }
}
