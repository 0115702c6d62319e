/*
 * Shows a choice between UPI and bank details, marks a tapped option as selected, and moves on to
 * the bank account details screen.
 */
package com.calletor.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.calletor.R
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ActivityVerifyBank : Hilt_ActivityVerifyBank() {
    private lateinit var radioBankDetails: ConstraintLayout
    private lateinit var radioUPI: ConstraintLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // False gives light status bar icons, which suit a dark background behind them.
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = false
        setContentView(R.layout.activity_verify_bank_details)
        val txtSecure = findViewById<View>(R.id.txtSecure)!!
        // Only txtSecure receives the system bar padding, not the whole root.
        ViewCompat.setOnApplyWindowInsetsListener(txtSecure) { view: View, insets: WindowInsetsCompat ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(
                systemBars.left,
                systemBars.top,
                systemBars.right,
                systemBars.bottom
            )
            insets
        }

        radioUPI = findViewById<View>(R.id.radioUPI) as ConstraintLayout
        radioBankDetails = findViewById<View>(R.id.radioBankDetails) as ConstraintLayout

        val views = listOf(
            radioUPI, radioBankDetails
        )

        // Each option sets itself selected when tapped; nothing here clears the other option.
        for (view in views) {
            view.setOnClickListener { v -> v.isSelected = true }
        }
    }

    /**
     * Finishing after the start drops this screen, so pressing back on bank details does not
     * return here.
     */
    fun redirectToBankVerification(view: View) {
        val intent = Intent(this, ActivityBankAccountDetails::class.java)
        startActivity(intent)
        finish()
    }
}
