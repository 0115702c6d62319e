/*
 * Implements several bound function references in one class, where kind selects how the bound
 * receiver and the single argument are read. Kind 0 reacts to a payment API result on the
 * repayment options screen, kind 1 passes a throwable to an error handler, and kind 2 starts
 * awaiting a deferred value. Kinds 3 and 4 and every other kind each answer, in a different way,
 * whether the package manager knows a package name. A receiver that does not match the kind fails
 * its cast with ClassCastException.
 */
package com.alvatia.public_classes

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import com.easebuzz.payment.kit.PWECouponsActivity
import com.calletor.R
import com.calletor.models.PayInResponseModel
import com.calletor.ui.ActivityRepaymentPaymentOptions
import com.google.android.material.button.MaterialButton
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.Deferred as DeferredLike

// One function reference class shared by several bound references; `kind` picks the target.
class PaymentStatusHandler(
    arity: Int,
    boundReceiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    @JvmField val kind: Int,
) : FunctionReferenceImpl(arity, boundReceiver, owner, name, signature, flags), Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val handler = p1 as ApiResult<*>
                val activity = receiver as ActivityRepaymentPaymentOptions
                when (handler) {
                    is LoadingState<*> -> {
                        (activity.binding.btnPayNow as MaterialButton).isEnabled = false
                    }

                    is SuccessState -> {
                        (activity.binding.btnPayNow as MaterialButton).isEnabled = true
                        activity.loadingDialog.dismiss()
                        val payInResponse = handler.data as PayInResponseModel
                        val responseCode = payInResponse.responseCode
                        // Only a response code of exactly 0 counts as success; a missing code is
                        // treated like any failure code and shows the server message or the
                        // generic fallback text.
                        if (responseCode == null || responseCode != 0) {
                            val message = payInResponse.responseMessage ?: activity.getString(R.string.oops_something_went_wrong)
                            activity.showOtpErrorDialog(message)
                        } else {
                            // Sends the access key from the response data and a fixed production
                            // pay mode to the payment kit screen, launched through the activity's
                            // result launcher so the outcome comes back to that launcher's
                            // callback.
                            val intent = Intent(activity, PWECouponsActivity::class.java)
                            intent.flags = 0x20000
                            intent.putExtra("access_key", payInResponse.response?.data)
                            intent.putExtra("pay_mode", "production")
                            activity.resultLauncher.launch(intent)
                        }
                    }

                    is ErrorState -> {
                        (activity.binding.btnPayNow as MaterialButton).isEnabled = true
                        activity.loadingDialog.dismiss()
                        // Falls back to the generic error string when the error carries no
                        // message.
                        activity.showOtpErrorDialog(handler.message ?: activity.getString(R.string.oops_something_went_wrong))
                    }

                    else -> throw NoWhenBranchMatchedException()
                }
                return Unit
            }

            1 -> {
                val errorHandler = receiver as ErrorHandler
                errorHandler.handle(p1 as Throwable)
                return Unit
            }

            4 -> {
                val packageDetector = receiver as InstalledPackageDetector
                val packageName = p1 as String
                // getInstallSourceInfo exists only from API level 30, so older devices always get
                // false here.
                return if (Build.VERSION.SDK_INT >= 30) {
                    try {
                        packageDetector.context.packageManager.getInstallSourceInfo(packageName)
                        true
                    } catch (e: PackageManager.NameNotFoundException) {
                        false
                    }
                } else {
                    false
                }
            }

            2 -> {
                val deferredLike = receiver as DeferredLike<*>
                // Starts await directly in the caller's continuation, so the result is either the
                // awaited value at once or COROUTINE_SUSPENDED, with the value later delivered to
                // that continuation.
                return deferredLike::await.startCoroutineUninterceptedOrReturn(p1 as Continuation<Any?>)
            }

            3 -> {
                val packageDetector = receiver as InstalledPackageDetector
                val packageName = p1 as String
                return try {
                    // The returned uid is unused: a successful lookup means the package is known,
                    // and NameNotFoundException means it is not.
                    packageDetector.context.packageManager.getPackageUid(packageName, 0)
                    true
                } catch (e: PackageManager.NameNotFoundException) {
                    false
                }
            }

            else -> {
                val packageDetector = receiver as InstalledPackageDetector
                val packageName = p1 as String
                val launchIntent = packageDetector.context.packageManager.getLaunchIntentForPackage(packageName)
                // True only when the package has a launch intent, so an installed package without
                // a launchable entry also gives false.
                return launchIntent != null
            }
        }
    }
}
