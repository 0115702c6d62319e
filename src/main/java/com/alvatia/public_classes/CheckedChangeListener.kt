/*
 * Binds one switch on ActivityCommunicationPreferences to a boolean in the
 * communication_preferences SharedPreferences file. Construction copies the stored value into the
 * switch, with false when nothing is stored. Every later toggle writes the new state back under
 * the same key.
 */
package com.alvatia.public_classes

import android.content.Context
import android.widget.CompoundButton
import com.calletor.ui.ActivityCommunicationPreferences

/**
 * Keeps a communication-preference switch: 0 is promotional messages, any other option loan updates.
 * The switch starts from what is stored, before this listener is attached to it.
 */
class CheckedChangeListener(private val activity: ActivityCommunicationPreferences, private val option: Int) :
    CompoundButton.OnCheckedChangeListener {
    /**
     * Option 0 maps to the promotional key and secondaryView. Every other option maps to
     * loan_updates and primaryView.
     */
    private val key = if (option == 0) "promotional" else "loan_updates"
    private val preferences = activity.getSharedPreferences("communication_preferences", Context.MODE_PRIVATE)

    init {
        val button = if (option == 0) activity.binding.secondaryView else activity.binding.primaryView
        (button as CompoundButton).isChecked = preferences.getBoolean(key, false)
    }

    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        // apply updates the in-memory preferences at once and writes to disk in the background.
        preferences.edit().putBoolean(key, isChecked).apply()
    }
}
