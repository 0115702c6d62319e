package com.alvatia.public_classes

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/** Shown while developer options are on: the user turns them off in settings or leaves the app. */
class DevModeDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        isCancelable = false
        return AlertDialog.Builder(requireContext())
            .setTitle("Developer Options Enabled")
            .setMessage("Please turn off developer options in your device settings to continue.")
            .setPositiveButton("Open Settings") { _, _ ->
                startActivity(Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS))
                requireActivity().finishAffinity()
            }
            .setNegativeButton("Exit") { _, _ -> requireActivity().finishAffinity() }
            .create()
    }
}
