package com.alvatia.public_classes

import android.app.Activity
import android.view.View
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import com.calletor.ui.MobileNumberActivity
import androidx.core.view.WindowInsetsCompat
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResult

/**
 * Pads the bottom of [MobileNumberActivity]'s root layout above the system bars
 * and handles the OTP verification result.
 */
class MobileNumberInsetsListener(
    val activity: MobileNumberActivity,
) : WindowInsetsListener,
    ActivityResultCallback<ActivityResult> {

    /**
     * Left, top and right padding are kept. Bottom is recomputed from the 16sdp dimension on every
     * call, so repeated inset passes do not add up.
     */
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // 519 is the system bars type mask
        val systemBarsInsets = insets.getInsets(519)
        (activity.binding.root as ConstraintLayout).setPadding(
            (activity.binding.root as ConstraintLayout).paddingLeft,
            (activity.binding.root as ConstraintLayout).paddingTop,
            (activity.binding.root as ConstraintLayout).paddingRight,
            activity.resources.getDimensionPixelSize(com.calletor.R.dimen._16sdp) + systemBarsInsets.bottom,
        )
        // The insets are returned unconsumed.
        return insets
    }

    override fun onActivityResult(result: ActivityResult) {
        val activityResult = result as ActivityResult
        // Any other result code, including a cancel, shows the toast and leaves the activity open.
        if (activityResult.resultCode == Activity.RESULT_OK) {
            activity.finish()
        } else {
            Toast.makeText(activity, "OTP not verified", Toast.LENGTH_SHORT).show()
        }
    }
}
