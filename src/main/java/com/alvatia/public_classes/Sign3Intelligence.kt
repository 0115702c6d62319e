package com.alvatia.public_classes

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.SystemClock
import android.view.WindowManager
import com.alvatia.intelligence.analytics.event.SdkError
import com.alvatia.intelligence.behavioural.model.CaptureContext
import com.alvatia.public_classes.common.IntelligenceListener
import com.alvatia.public_classes.common.Options
import com.alvatia.public_classes.common.OtpInputType
import com.alvatia.public_classes.common.PhoneInputType
import com.alvatia.public_classes.common.UpdateOptions
import com.alvatia.public_classes.common.UserEventType
import java.util.UUID
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class Sign3Intelligence private constructor(context: Context) {

    private val sdkInstance = SdkInstance.getInstance(context)

    /**
     * Prevents screenshots and screen recording for a specific activity.
     * Applies `FLAG_SECURE` to the activity's window.
     *
     * @param activity The activity to protect.
     */
    @Suppress("unused")
    fun protectScreenCapture(activity: Activity) {
        activity.window?.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
    }

    /**
     * Allows screenshots and screen recording for a specific activity.
     * Clears `FLAG_SECURE` from the activity's window.
     *
     * @param activity The activity whose protection should be stopped.
     */
    @Suppress("unused")
    fun stopScreenCaptureProtection(activity: Activity) {
        activity.window?.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
    }

    /**
     * Initializes the SDK asynchronously.
     *
     * @param options Configuration parameters required by the SDK.
     * @param sessionState Optional session state handler.
     */
    @Suppress("unused")
    @JvmOverloads
    fun initAsync(
        options: Options,
        sessionState: SessionState? = null
    ) {
        // Session init runs on an IO thread without being awaited, so it may run before or after
        // the assignments below.
        CoroutineScope(Dispatchers.IO).launch { AppGlobals.initSession() }

        // The three fields are written together under the lock so readers holding it see one
        // consistent set.
        synchronized(AppGlobals.lock) {
            AppGlobals.activeSession = sdkInstance
            AppGlobals.options = options
            AppGlobals.sessionState = sessionState
        }
    }

    /**
     * Fetches intelligence data asynchronously using the provided [IntelligenceListener].
     *
     * @param callback The listener that will be notified with intelligence results or errors.
     */
    @Suppress("unused")
    fun getIntelligence(callback: IntelligenceListener) {
        val wrappedCallback = IntelligenceCallback(callback)

        // Returns at once; results reach the listener from the IO coroutine through the wrapper.
        CoroutineScope(Dispatchers.IO).launch(CoroutineName("IdentityInternal_getIntelligence")) {
            sdkInstance.fetchIntelligence(wrappedCallback)
        }
    }

    /**
     * Updates the runtime options of the active SDK session.
     *
     * Only provided parameters will be updated.
     */
    @Suppress("unused")
    fun updateOptions(updateOptions: UpdateOptions) {

        val sdk = sdkInstance

        runCatching {

            // The string "UNDEFINED" keeps the current value, while null clears it; a null
            // phoneNumber sets the option to null.
            val phone_number = if (updateOptions.phoneNumber == "UNDEFINED") {
                sdk.options?.phoneNumber
            } else {
                updateOptions.phoneNumber
            }

            val phone_input_type = if (updateOptions.phoneInputType == "UNDEFINED") {
                sdk.options?.phoneInputType
            } else {
                // valueOf throws on an unknown name, which runCatching catches, and since every
                // value is parsed before any setter runs, nothing is updated.
                updateOptions.phoneInputType?.let(PhoneInputType::valueOf)
            }

            val otp_input_type = if (updateOptions.otpInputType == "UNDEFINED") {
                sdk.options?.otpInputType
            } else {
                updateOptions.otpInputType?.let(OtpInputType::valueOf)
            }

            val user_id = if (updateOptions.userId == "UNDEFINED") {
                sdk.options?.userId
            } else {
                updateOptions.userId
            }

            val user_event_type = if (updateOptions.userEventType == "UNDEFINED") {
                sdk.options?.userEventType
            } else {
                updateOptions.userEventType?.let(UserEventType::valueOf)
            }

            val merchant_id = if (updateOptions.merchantId == "UNDEFINED") {
                sdk.options?.merchantId
            } else {
                updateOptions.merchantId
            }

            // An empty map keeps the existing attributes, so this call cannot clear them.
            val additional_info = updateOptions.additionalAttributes
                .takeIf { it.isNotEmpty() } ?: sdk.options?.additionalAttributes

            // With no existing options nothing is written; all computed values are discarded.
            if (sdk.options != null) {
                Options.setPhoneNumber(phone_number)
                Options.setPhoneInputType(phone_input_type)
                Options.setOtpInputType(otp_input_type)
                Options.setUserId(user_id)
                Options.setUserEventType(user_event_type)
                Options.setMerchantId(merchant_id)
                Options.setAdditionalAttributes(additional_info ?: emptyMap())
            }
        }.onFailure { error ->

            SdkError(
                name = TAG,
                exceptionMsg = buildString {
                    append("UpdateOptionFailed:")
                    append(" ")
                    append(error.message)
                }
            )

        }
    }

    /**
     * Prevents screenshots and screen recording for a specific dialog.
     * Applies `FLAG_SECURE` to the dialog's underlying window.
     *
     * @param dialog The dialog to protect.
     */
    @Suppress("unused")
    fun protectScreenCapture(dialog: Dialog) {
        dialog.window?.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
    }

    /**
     * Allows screenshots and screen recording for a specific dialog.
     * Clears `FLAG_SECURE` from the dialog's underlying window.
     *
     * @param dialog The dialog whose protection should be removed.
     */
    @Suppress("unused")
    fun stopScreenCaptureProtection(dialog: Dialog) {
        dialog.window?.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
    }

    /**
     * Returns the session id of the current options, or an empty string if there is none.
     */
    @Suppress("unused")
    fun getSessionId(): String {
        return sdkInstance.options?.sessionId.orEmpty()
    }

    @Suppress("unused")
    fun startAnalyzingBehaviour(): String {

        // These flags are set on every call, even when capture is disabled by config.
        SdkInstanceState.setCaptureActive(true)
        TouchSensorUploader.enabled = true

        SdkInstance.activityState?.showOverlayIfDue()

        val config = BehaviouralConfigProvider.getConfig()
        val enabled = BehaviouralConfigProvider.isEnabled()
        var sdkId = ""
        // The timeout is armed only when behavioural capture is enabled and at least one channel
        // is on.
        if (enabled && (config.isKeystrokeEnabled() || config.isTouchEnabled() || config.isSensorEnabled() ||
                config.isScrollEnabled() || config.isMotionEnabled())
        ) {
            BehaviouralStateMachine.captureStartedAt = SystemClock.elapsedRealtime()
            // Cancelling first leaves a single timeout running, restarted on each call.
            BehaviouralStateMachine.clientCaptureTimeoutJob?.cancel()
            BehaviouralStateMachine.clientCaptureTimeoutJob = BehaviouralStateMachine.scope.launch(
                CoroutineName("BehaviouralStateMachine_clientCaptureTimeout")
            ) {
                BehaviouralStateMachine.onClientCaptureTimeout()
            }
            // Only the first start creates a session; later calls fall through and return the
            // existing id.
            if (!FileEventFlusher.clientCaptureStarted) {
                // Rebuild a dashed UUID-shaped id from a fresh random UUID
                val raw = UUID.randomUUID().toString().replace("-", "")
                // The 32 hex characters are split 8-4-4-4-12.
                val tsUid = raw.substring(0, 8) + "-" + raw.substring(8, 12) + "-" + raw.substring(12, 16) +
                    "-" + raw.substring(16, 20) + "-" + raw.substring(20)
                // sdkId stays empty when there is no instance id.
                FileEventFlusher.sdkInstance?.sessionId?.let { sdkId = it }
                val session = Triple(tsUid, System.currentTimeMillis(), sdkId)
                // The session and flag are set before the upload starts, so a repeated call sees
                // the capture as already started.
                FileEventFlusher.clientCaptureSession = session
                FileEventFlusher.clientCaptureStarted = true
                CoroutineScope(Dispatchers.IO).launch(CoroutineName("FileManager_startClientCapture")) {
                    FileEventFlusher.startClientCapture(session)
                }
                return tsUid
            }
        }
        // Returns an empty string when no capture session exists.
        return FileEventFlusher.clientCaptureSession?.first ?: ""
    }

    /**
     * Reports a user event (login, signup, transaction...); repeats of one type within a second
     * are dropped.
     */
    @Suppress("unused")
    fun sendUserEvent(userEventType: UserEventType) {
        sdkInstance.sendUserEvent(userEventType.ordinal)
    }

    @Suppress("unused")
    fun stopAnalyzingBehaviour() {
        SdkInstance.stopClientCapture()
    }

    /**
     * Sets optional context metadata for the behavioural capture.
     *
     * @param name The semantic name of the context (e.g., "account_id", "payment_account").
     * @param attributes A map of key-value pairs describing the context (e.g., {"account_id": "12345", "amount": "9000"}).
     */
    @Suppress("unused")
    @JvmOverloads
    fun setCaptureContext(name: String? = null, attributes: Map<String, String>? = null) {
        // A blank name is treated as absent.
        val contextName = name?.takeIf { !it.isBlank() }
        val contextAttributes = try {
            (attributes ?: emptyMap()).entries.asSequence()
                .filter { (key, value) -> key.isNotBlank() && value.isNotBlank() }
                .map { (key, value) -> key.trim() to value.trim() }
                .toMap()
                .takeIf { it.isNotEmpty() }
        } catch (e: Exception) {
            SdkError(name = "TAG_setContext", exceptionMsg = e.message.toString())
            null
        }
        // When both name and attributes are absent, any earlier context is cleared.
        FileEventFlusher.captureContext.set(
            if (contextName != null || contextAttributes != null) {
                CaptureContext(contextName, contextAttributes)
            } else {
                null
            }
        )
    }

    companion object {

        internal var sdk: Sign3Intelligence? = null
        const val TAG = "Sign3Intelligence"

        /**
         * Returns the library's singleton instance.
         *
         * @return [Sign3Intelligence] instance
         */
        @JvmStatic
        fun getInstance(context: Context): Sign3Intelligence {
            // Only the application context is kept, so passing an Activity does not retain it.
            // Once created, later calls ignore the context argument.
            return sdk ?: synchronized(Sign3Intelligence::class.java) {
                // This return exits getInstance directly, not just the synchronized block.
                return sdk ?: Sign3Intelligence(context.applicationContext).also {
                    sdk = it
                }
            }
        }
    }
}
