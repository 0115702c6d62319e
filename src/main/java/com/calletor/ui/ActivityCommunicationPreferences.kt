/*
 * Shows the communication preferences screen. onCreate sets light status bar icons, inflates the
 * layout and looks up nine child views in a fixed order. Before each lookup it stores the ID being
 * tried in missingId, so the first view that comes back null goes to a single report at the end.
 * Only when every view is found does it build the binding, set the content view and attach
 * listeners. The two switches get CheckedChangeListener instances that differ only in their
 * integer argument.
 */
package com.calletor.ui

import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.calletor.R
import com.alvatia.public_classes.CallbackDispatcher
import com.alvatia.public_classes.ActivityBinding
import com.alvatia.public_classes.Api30InsetsController
import com.alvatia.public_classes.Api35InsetsController
import com.alvatia.public_classes.BaseInsetsController
import com.alvatia.public_classes.CheckedChangeListener
import com.alvatia.public_classes.DecorViewWrapper
import com.alvatia.public_classes.EdgeToEdgeHelper
import com.alvatia.public_classes.ExceptionHelper
import androidx.core.view.ViewCompat as ViewCompatHelper
import com.alvatia.public_classes.ViewCompatState
import com.alvatia.public_classes.ViewLookup

class ActivityCommunicationPreferences : SecureBaseActivity() {

    /**
     * Assigned only after every required view is found. Because it is lateinit, reading it on the
     * missing-view path throws UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityBinding

    /**
     * Has the View-parameter signature that an android:onClick handler uses. The view is ignored
     * and the activity simply finishes.
     */
    fun onClickBack(view : View) {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        EdgeToEdgeHelper.enable(this)

        // Status bar appearance through the controller matching the platform version
        val decorViewWrapper = DecorViewWrapper(window.decorView)
        val sdkInt = Build.VERSION.SDK_INT
        // Chooses one of three controllers by SDK level: 35 and up, 30 to 34, or below 30. For
        // example, SDK 33 fails the first test, passes the second and gets Api30InsetsController.
        val insetsController = if (sdkInt >= 35) {
            Api35InsetsController(window, decorViewWrapper)
        } else if (sdkInt >= 30) {
            Api30InsetsController(window, decorViewWrapper)
        } else {
            BaseInsetsController(window, decorViewWrapper)
        }
        insetsController.setAppearanceLightStatusBars(true)

        // A null parent with attachToRoot false leaves the inflated tree detached until
        // setContentView attaches it.
        val rootView = layoutInflater.inflate(R.layout.activity_communication_preferences, null, false)
        // Always holds the ID of the lookup in progress. If that lookup returns null, the nested
        // ifs skip straight to the report at the end with this value.
        var missingId = R.id.btnBack
        val btnBack = ViewLookup.findChildViewById(rootView, R.id.btnBack) as ImageView?
        if (btnBack != null) {
            missingId = R.id.btnBackBottom
            val btnBackBottom = ViewLookup.findChildViewById(rootView, R.id.btnBackBottom) as Button?
            if (btnBackBottom != null) {
                missingId = R.id.labelNotification
                // labelNotification, layoutLoan, layoutPromo, promoLabel and title are checked for
                // presence only and are never stored.
                if ((ViewLookup.findChildViewById(rootView, R.id.labelNotification) as TextView?) != null) {
                    missingId = R.id.layoutLoan
                    if ((ViewLookup.findChildViewById(rootView, R.id.layoutLoan) as LinearLayout?) != null) {
                        missingId = R.id.layoutPromo
                        if ((ViewLookup.findChildViewById(rootView, R.id.layoutPromo) as LinearLayout?) != null) {
                            // If the layout root is not a ConstraintLayout, this cast throws
                            // ClassCastException instead of reaching the missing-view report.
                            val root = rootView as ConstraintLayout
                            missingId = R.id.promoLabel
                            if ((ViewLookup.findChildViewById(rootView, R.id.promoLabel) as TextView?) != null) {
                                missingId = R.id.switchLoan
                                val switchLoan = ViewLookup.findChildViewById(rootView, R.id.switchLoan) as Switch?
                                if (switchLoan != null) {
                                    missingId = R.id.switchPromo
                                    val switchPromo = ViewLookup.findChildViewById(rootView, R.id.switchPromo) as Switch?
                                    if (switchPromo != null) {
                                        missingId = R.id.title
                                        if ((ViewLookup.findChildViewById(rootView, R.id.title) as TextView?) != null) {
                                            // Stores only btnBack, btnBackBottom, the root and the
                                            // two switches, under generic field names. The
                                            // listener setup below casts primaryView and
                                            // secondaryView back to Switch.
                                            val newBinding = ActivityBinding(0)
                                            newBinding.leadingView = btnBack
                                            newBinding.actionButton = btnBackBottom
                                            newBinding.root = root
                                            newBinding.primaryView = switchLoan
                                            newBinding.secondaryView = switchPromo
                                            binding = newBinding
                                            setContentView(root)

                                            val rootLayout = binding.root as ConstraintLayout
                                            val insetsListener = CallbackDispatcher(7, this)
                                            // Loads the shared view state before the insets listener is installed
                                            val viewAnimators = ViewCompatState.animators
                                            // Attached after setContentView, so the listener sits
                                            // on the root that is now the activity's content.
                                            ViewCompatHelper.setOnApplyWindowInsetsListener(rootLayout, insetsListener)

                                            (binding.secondaryView as Switch).setOnCheckedChangeListener(CheckedChangeListener(this, 0))

                                            (binding.primaryView as Switch).setOnCheckedChangeListener(CheckedChangeListener(this, 1))
                                            // Without this return, the success path would fall
                                            // through to the missing-view report.
                                            return
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. getResourceName turns missingId into its full
        // package:type/entry form, so a missing switchPromo is named by its resource name, not its
        // integer value.
        ExceptionHelper.raise("Missing required view with ID: " + rootView.resources.getResourceName(missingId))
    }
}
