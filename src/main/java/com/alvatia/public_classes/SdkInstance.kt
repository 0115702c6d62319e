/*
 * Holds per-process SDK state in a singleton that getInstance builds from the application context,
 * and starts the SDK's work as fire-and-forget coroutines. bindToLifecycle launches the
 * session-init tasks, and initSdk awaits the shared lazy initializer, which fetches the remote
 * config once for the whole process. initMandatoryParams then reads that config's feature flags to
 * start device-info collection, register lifecycle callbacks, run background collection and store
 * the WorkManager flag. The companion keeps the shared holders, and works on them to stop client
 * capture and close activities.
 */
package com.alvatia.public_classes

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import androidx.work.WorkManager
import com.calletor.R
import com.google.gson.Gson
import com.alvatia.intelligence.analytics.event.SdkError
import com.alvatia.intelligence.receivers.ReceiveSystemBroadcasts
import com.alvatia.public_classes.common.IntelligenceResponse
import com.alvatia.public_classes.common.Options
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.alvatia.public_classes.RemoteConfigManager as CoroutineSupport
import kotlinx.coroutines.CompletableDeferred as DeferredLike

/**
 * The constructor reads the SharedPreferences named by shared_pref_key, so the context must
 * already be usable.
 */
class SdkInstance(context: Context) {
    val context = context
    var options: Options? = null
    var tracker: SessionTracker? = null
    var response: IntelligenceResponse? = null
    var deviceParams: DeviceParams? = null
    /**
     * onSessionTimeout replaces this id, and runInitialization copies the current value onto the
     * options.
     */
    var sessionId = ApiCaller.newSessionId()
    private val gsonLazy = lazy { Gson() }
    val gson: Gson get() = gsonLazy.value
    var sessionConfig: DeviceInfo2 = DeviceInfo2(null, null, null, null, null, null, null, null)
    val stateProvider = lazy { DeferredLike<Any?>() }
    val identityLazy = lazy { ModuleFactory() }
    val moduleFactory = lazy { ModuleFactory() }
    @JvmField val workerLazy = lazy { context.applicationContext }
    @JvmField val cache = HashMap<Any?, Any?>()
    @JvmField val prefs: SharedPreferences = context.getSharedPreferences(context.getString(R.string.shared_pref_key), Context.MODE_PRIVATE)
    val listeners = LinkedHashMap<Any?, Any?>()
    val observers = LinkedHashMap<Any?, Any?>()
    val eventQueue = EventQueue(0)
    val eventSink = EventSink(0)
    val pendingRequests = ArrayList<Any?>()
    val pendingEvents = ArrayList<Any?>()
    /**
     * Maps an event type to the wall-clock milliseconds of its last accepted send; only
     * sendUserEvent's throttle uses it.
     */
    val lastUserEventTimes = HashMap<Int, Long>()
    /**
     * -1 is the reset value that refreshSession writes back.
     */
    var lastState: Int = -1
    /**
     * initStarted is set before the first init attempt, while sdkInitialized is set only from its
     * result; initSdk checks both.
     */
    var sdkInitialized = false
    var initStarted = false
    var lastStartTime: Long? = null
    var lastEndTime: Long? = null
    var isForeground = false
    var wasBackgrounded = false
    var deviceInfoCollector: IntelligenceModule? = null
    var lifecycleObserver: LifecycleObserver? = null
    var activityRef: WeakReference<Activity>? = null
    var currentScreen: String? = null
    var captureEnabled = false
    var initResult = false
    fun updateOptions(opts: Options, continuation: Continuation<Any?>): Any? {
        options = opts
        return Unit
    }
    /**
     * With a prior send at 5000 and a call at 5800, the gap of 800 is not over 1000, so nothing is
     * sent; a type never sent reads -1, so its first call always goes through.
     */
    fun sendUserEvent(eventType: Int) {
        val now = System.currentTimeMillis()
        val lastTime = lastUserEventTimes[eventType] ?: -1L
        // At most one event per type within a second
        if (now - lastTime > 1000) {
            lastUserEventTimes[eventType] = System.currentTimeMillis()
            // The launch uses a fresh IO scope, so the caller never waits for the event to go out.
            CoroutineScope(Dispatchers.IO).launch(CoroutineName("Identity_User"), block = UserEventCoroutine(eventType, null, this))
        }
    }
    /**
     * As the coroutine names show, event 1 starts init from an activity, 2 from a service and 3
     * from a background service, while 4 does nothing; 0 throws NullPointerException and any other
     * value throws NoWhenBranchMatchedException.
     */
    fun bindToLifecycle(event: Int, sdkClient: Options, providerScope: SessionState?) {
        if (event == 0) throw NullPointerException()
        if ((event - 1) == 0) {
            val appContext = context.applicationContext
            val config = WorkManager.getInstance(appContext)
            // Any pending BOOT_WORKER is cancelled first, and then the boot worker is scheduled
            // again from the application context.
            config.cancelUniqueWork("BOOT_WORKER")
            val broadcast = ReceiveSystemBroadcasts()
            val receiver = context.applicationContext
            ReceiveSystemBroadcasts.scheduleBootWorker(receiver)
            CoroutineScope(Dispatchers.Default).launch(CoroutineName("IdentityInternal_onInitializedFrom_Activity"), block = SessionInitTask(this, sdkClient, null, providerScope, 0) as suspend CoroutineScope.() -> Unit)
        } else if ((event - 1) == 1) {
            // The service path only launches init and leaves the boot worker untouched.
            CoroutineScope(Dispatchers.Default).launch(CoroutineName("IdentityInternal_onInitializedFrom_Sign3Service"), block = SessionInitTask(this, sdkClient, null, providerScope, 1) as suspend CoroutineScope.() -> Unit)
        } else if ((event - 1) == 2) {
            // Here init is launched before the boot worker is cancelled and rescheduled, which is
            // the reverse of the activity path.
            CoroutineScope(Dispatchers.Default).launch(CoroutineName("IdentityInternal_onInitializedFrom_BackgroundService"), block = SessionInitTask(this, sdkClient, null, providerScope, 2) as suspend CoroutineScope.() -> Unit)
            val appContext = context.applicationContext
            val config = WorkManager.getInstance(appContext)
            config.cancelUniqueWork("BOOT_WORKER")
            val broadcast = ReceiveSystemBroadcasts()
            val receiver = context.applicationContext
            ReceiveSystemBroadcasts.scheduleBootWorker(receiver)
        } else if ((event - 1) == 3) {
        } else {
            throw NoWhenBranchMatchedException()
        }
    }
    /**
     * Every step runs inside runCatching, so a failure stops the remaining steps and is only
     * printed and reported as an SdkError, never thrown to the caller.
     */
    suspend fun initMandatoryParams(serverEnv: Int, enableWorkManager: Boolean = true, enableDeviceInfo: Boolean = false) {
        runCatching {
            if (enableDeviceInfo) {
                // When asked, the config is fetched first so the checks below can read it;
                // otherwise they see whatever config is already held, and with none every optional
                // step is skipped.
                CoroutineSupport.fetchConfig()
            }
            CoroutineScope(Dispatchers.IO).launch(CoroutineName("IdentityInternal_initMandatoryParamsAsync"), block = MandatoryParamsTask(8, null, this))
            // Each optional step needs both the master features switch and its own flag, and a
            // null config or features makes the comparison false.
            if (CoroutineSupport.config?.features()?.isEnabled() == true && CoroutineSupport.config?.features()?.isDeviceInfoEnabled() == true) {
                if (deviceInfoCollector == null) {
                    deviceInfoCollector = IntelligenceModule(moduleFactory.value.registry)
                }
                // start runs on every pass, while the module is created only once.
                deviceInfoCollector?.start()
            }
            if (CoroutineSupport.config?.features()?.isEnabled() == true && CoroutineSupport.config?.features()?.isLifecycleEnabled() == true) {
                // The observer is created and registered once; later calls reuse it.
                if (lifecycleObserver == null) {
                    lifecycleObserver = LifecycleObserver(context, moduleFactory.value.registry)
                    // The cast relies on the context being the Application, which getInstance
                    // supplies; any other context throws here, and the runCatching above catches
                    // it.
                    lifecycleObserver?.let { (it.context as Application).registerActivityLifecycleCallbacks(it) }
                }
            }
            if (CoroutineSupport.config?.features()?.isEnabled() == true && CoroutineSupport.config?.features()?.isBackgroundEnabled() == true) {
                collectInBackground(serverEnv, enableWorkManager)
            }
            // This flag is written on every pass that reaches here: true only when the config
            // allows WorkManager and the feature enables it, otherwise false, including when there
            // is no config.
            val editor1 = context.getSharedPreferences(context.getString(R.string.shared_pref_key), Context.MODE_PRIVATE)
            val editor2 = editor1.edit()
            val editor3 = context.getString(R.string.work_manager_enabled)
            val editor4 = (CoroutineSupport.config?.isWorkManagerAllowed() == true && CoroutineSupport.config?.features()?.isWorkManagerEnabled() == true)
            editor2.putBoolean(editor3, editor4).apply()
        }.exceptionOrNull()?.let { exception ->
            exception.printStackTrace()
            val warden = "Sign3Intelligence"
            SdkError(warden, "mandatoryCallsFailed : ${exception.message}")
        }
    }
    // After a fetched config is stored: the next upload is sent again under it, whatever the device state.
    fun refreshSession(mask: Int) {
        lastState = -1
    }
    // True when this process has already loaded a config and holds one, so a repeat load keeps it.
    suspend fun restoreConfig(): Boolean = CoroutineSupport.configLoaded && CoroutineSupport.config != null
    /**
     * withContext suspends the caller until the background collection task has finished on the IO
     * dispatcher.
     */
    suspend fun collectInBackground(serverEnv: Int, enableWorkManager: Boolean = true, extended: Boolean = false) {
        withContext(Dispatchers.IO, BackgroundCollectionTask(this, serverEnv, enableWorkManager, extended, null))
    }
    /**
     * The first await starts the process-wide initializer, and later awaits get its stored result,
     * which is true when a config was fetched.
     */
    suspend fun runInitialization(opts: Options): Boolean {
        options = opts
        opts.sessionId = sessionId
        return initializer.await() as Boolean
    }
    /**
     * Runs at most once per instance: initStarted is set before the attempt, so a call after a
     * failed attempt returns at once without retrying, and sdkInitialized stays false.
     */
    suspend fun initSdk(deviceConfig: Options) {
        if (initStarted) return
        initStarted = true
        if (sdkInitialized) return
        try {
            sdkInitialized = runInitialization(deviceConfig)
        } catch (exception: Throwable) {
            exception.message
            val moduleName = "Sign3Intelligence"
            SdkError(moduleName, "SdkInit : ${exception.message}")
        }
    }
    companion object {
        /**
         * The singleton that getInstance fills and onSessionTimeout updates.
         */
        @JvmField var instance: SdkInstance? = null
        var activityState: ActivityHolder? = null
        @Volatile var sdkReady = false
        val enabledState = MutableStateFlow(false)
        /** Whether the client's credentials were accepted (null before the check); the scheduler waits for them. */
        val authState = MutableStateFlow<Boolean?>(null)
        @JvmField var scheduler: EventScheduler? = null
        /** After the inactivity timeout: the next events belong to a new session. */
        @JvmStatic fun onSessionTimeout() {
            instance?.sessionId = ApiCaller.newSessionId()
        }
        val ioScope = CoroutineScope(Dispatchers.IO + CoroutineName("Identity_IO_Obs1"))
        @JvmField var timeSource: TimeProvider = TimeSource(0)
        /**
         * The lazy start means the config fetch begins on the first await, not when the class
         * loads, and because it lives in the companion every instance shares one result.
         */
        @JvmField val initializer = ioScope.async(start = CoroutineStart.LAZY) { CoroutineSupport.fetchConfig() != null }
        /**
         * Double-checked locking on the companion: a caller that loses the race gets the instance
         * the winner stored, which always wraps the application context.
         */
        @JvmStatic fun getInstance(context: Context): SdkInstance =
            instance ?: synchronized(this) { instance ?: SdkInstance(context.applicationContext).also { instance = it } }
        // Waits for the SDK's start (the shared initializer that initSdk awaits) unless the instance is already up.
        @JvmStatic suspend fun awaitSessionStart(sdkInstance: SdkInstance): Boolean = sdkInstance.sdkInitialized || initializer.await()
        /**
         * The lazy creates the deferred on first access, and all callers share it and suspend
         * until it is completed; start has no effect because a CompletableDeferred is already
         * active.
         */
        @JvmStatic suspend fun awaitStateProvider(sdkInstance: SdkInstance) {
            val provider = sdkInstance.stateProvider.value
            provider.also { it.start() }.await()
        }
        // Session init's refresh: initializes the SDK with its options, then its mandatory params
        // with the defaults the mask names; initResult then holds whether the init succeeded.
        @JvmStatic fun refresh(sdk: SdkInstance, serverEnv: Int, continuation: Continuation<Any?>, mask: Int): Any? =
            suspend {
                sdk.options?.let { sdk.initSdk(it) }
                sdk.initMandatoryParams(serverEnv)
                sdk.initResult = sdk.sdkInitialized
            }.startCoroutineUninterceptedOrReturn(continuation)
        /**
         * Does anything only when capture is enabled and at least one of the touch, keystroke,
         * motion, gesture or screen captures is on.
         */
        @JvmStatic fun stopClientCapture() {
            val sessionState = CoroutineSupport.captureSettings()
            if (CoroutineSupport.isCaptureEnabled()) {
                val isActive = sessionState.isTouchCaptureEnabled() || sessionState.isKeystrokeCaptureEnabled() || sessionState.isMotionCaptureEnabled() || sessionState.isGestureCaptureEnabled() || sessionState.isScreenCaptureEnabled()
                if (isActive) {
                    if (EventFlusher.captureRunning) {
                        // The running flag is cleared before the flush is launched, so a second
                        // call finds it false and launches no second flush.
                        EventFlusher.captureRunning = false
                        val capturePrefs = EventFlusher.captureStore
                        // The current screen name is passed, and it falls back to an empty string
                        // when there is no flusher instance or screen.
                        val clientId = EventFlusher.instanceLazy.value?.currentScreen ?: ""
                        val endTime = System.currentTimeMillis()
                        CoroutineScope(Dispatchers.IO).launch(CoroutineName("FileManager_stopClientCapture"), block = DataFlow(capturePrefs, endTime, clientId, null))
                    }
                    // The touch job is cancelled and cleared whether or not a flush ran.
                    TouchState.job?.cancel(null)
                    TouchState.job = null
                    if (!CoroutineSupport.isPassiveMode()) {
                        activityState?.let { holder ->
                            val screenName = holder.uiController ?: return@let
                            // detach is run on the main thread: directly when already there, and
                            // otherwise posted to the main looper.
                            if (Looper.myLooper() == Looper.getMainLooper()) {
                                screenName.detach()
                            } else {
                                val h = Handler(Looper.getMainLooper())
                                h.post(ViewActionRunnable(22, screenName))
                            }
                        }
                        val caller = TouchState.scope
                        // Outside passive mode, the behavioural state machine is then forced idle
                        // on the shared touch scope.
                        caller.launch(CoroutineName("BehaviouralStateMachine_forceIdle"), block = ScreenDataRequest(2, null, 12))
                    }
                }
            }
        }
        /**
         * finishAffinity closes the held activity and those below it with the same affinity, and
         * finishAndRemoveTask then also removes its task; with no holder or activity nothing
         * happens.
         */
        @JvmStatic fun closeActivities() {
            activityState?.let { holder ->
                holder.activity?.finishAffinity()
                holder.activity?.finishAndRemoveTask()
            }
        }
    }
}
