/*
 * A one-argument callback for the payment success screen, where phase picks the behaviour. Phase 0
 * ignores the event and restarts at the splash screen. Every other phase casts the event to
 * ApiResult and passes it to ModuleHandler.handleActivityState with the screen's token, session
 * helper and delay. Phase 1 first takes the delay from a successful customer state response.
 */
package com.alvatia.public_classes

import android.content.Intent
import com.calletor.models.CustomerStateResponse
import com.calletor.ui.ActivityPaymentSuccess
import com.calletor.ui.SplashActivity
import com.calletor.utils.ModuleHandler
import com.calletor.viewmodel.PaymentSuccessViewModel

/**
 * Handles the results observed by ActivityPaymentSuccess; [phase] selects which result is handled.
 */
class PaymentSuccessResultHandler(
    private val activity: ActivityPaymentSuccess, private val phase: Int
) : (Any?) -> Any? {
    override fun invoke(event: Any?): Any? {
        when (phase) {
            0 -> {
                // Restart from the splash screen
                val intent = Intent(activity, SplashActivity::class.java)
                activity.startActivity(intent)
                // finishAffinity closes this activity and those below it in the task, so Back does
                // not return to the payment screens.
                activity.finishAffinity()
            }
            1 -> {
                // Customer state
                val result = event as ApiResult<*>
                if (result is ApiResult.SuccessState<*>) {
                    // Extract delay from response
                    val data = result.value as CustomerStateResponse
                    val timeout = data.response?.data?.module?.timeout
                    // A missing timeout falls back to 3000 ms. Non-success results keep the
                    // earlier delayMillis, which is still passed on below.
                    activity.delayMillis = timeout ?: 3000L
                }

                ModuleHandler.handleActivityState(
                    result,
                    activity.authToken,
                    activity.sessionHelper,
                    activity,
                    SharedCallback(9, activity.viewModel as PaymentSuccessViewModel, activity),
                    activity.delayMillis
                )
            }
            else -> {
                val result = event as ApiResult<*>
                ModuleHandler.handleActivityState(
                    result,
                    activity.authToken,
                    activity.sessionHelper,
                    activity,
                    SharedCallback(9, activity.viewModel as PaymentSuccessViewModel, activity),
                    activity.delayMillis
                )
            }
        }
        return Unit
    }
}
