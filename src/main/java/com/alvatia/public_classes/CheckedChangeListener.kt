package com.alvatia.public_classes

import android.content.Context
import android.widget.CompoundButton
import com.calletor.ui.ActivityCommunicationPreferences

/** Keeps a communication-preference switch: 0 is promotional messages, any other option loan updates. */
class CheckedChangeListener(private val activity: ActivityCommunicationPreferences, private val option: Int) :
    CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        activity.getSharedPreferences("communication_preferences", Context.MODE_PRIVATE).edit()
            .putBoolean(if (option == 0) "promotional" else "loan_updates", isChecked).apply()
    }
}
