/*
 * Runs one scoring request while holding a caller-supplied mutex, so callers sharing that mutex
 * run one request at a time. It waits briefly for SDK initialization, then reuses or refetches
 * device params and builds a ConfigRequest from them. IngestionSender sends that request, and the
 * outcome reaches the listener on the main dispatcher. Status 1 goes to ScoreRequestJob; any other
 * status, or no response at all, goes to ScoreErrorHandler; an exception goes to
 * ScoreFailureHandler. Every return path gives an outcome holding null and the request context.
 */
package com.alvatia.public_classes

import com.alvatia.intelligence.analytics.event.SdkError
import com.alvatia.public_classes.common.EventMetric
import com.alvatia.public_classes.common.IntelligenceListener
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex as CacheMutex
import com.alvatia.public_classes.ActionHandlerResponse as IntelligenceOutcome

/**
 * Score action, run under the mutex:
 * - fetches the device params when they are missing or a refresh is forced
 * - sends the capture request (IngestionSender)
 * - passes the response or the error to the listener
 */
class ScoreAction(
    val sdkInstance: SdkInstance,
    val mutex: CacheMutex
) : DefaultFactoryHelper() {

    override suspend fun execute(
        captureConfig: CaptureConfig,
        intelligenceListener: IntelligenceListener?,
        flaggedCallback: Boolean,
        flag: Boolean
    ): IntelligenceOutcome {
        // The lock is taken before the try, so the finally unlocks only a mutex this call actually
        // acquired.
        mutex.lock(null)
        try {
            // A fresh random id per call tags the metrics, errors and outcome of this request.
            val reqCtx = RequestContext(requestId = UUID.randomUUID().toString())
            val start = System.currentTimeMillis()

            runCatching {
                // give the SDK one more second to finish its initialization
                if (!sdkInstance.sdkInitialized) {
                    // Only one retry, after one second; if the SDK is still not ready, runCatching
                    // catches the exception and ScoreFailureHandler reports it.
                    delay(1000L)
                    if (!sdkInstance.sdkInitialized) throw RuntimeException("Sign3 SDK was not initialized")
                }

                // when the remote config flag is set, the device params are always fetched again
                val forceRefresh = RemoteConfigManager.config?.isEnabled() == true
                // Cached params are reused only when no refresh is forced and they exist;
                // otherwise the fetched result is stored back on sdkInstance for later calls.
                val deviceParams = if (!forceRefresh && sdkInstance.deviceParams != null) {
                    sdkInstance.deviceParams
                } else {
                    sdkInstance.deviceParams = ApiCaller.call(
                        "getDeviceParams",
                        reqCtx,
                        DeviceParamsBlock(sdkInstance.stateProvider.value, reqCtx)
                    )
                    sdkInstance.deviceParams
                }

                val requestData = RequestDataBuilder.buildRequestData(sdkInstance.options)
                // Computed only when params exist and then handed to ScoreRequestJob.
                val deviceHash = deviceParams?.let { ConfigChecker.compare(it, sdkInstance) }

                val captureReq = deviceParams?.let {
                    // Version code falls back to 0, and the update time falls back from remote
                    // config to ConfigRepository to 0L.
                    ConfigRequest(
                        reqCtx.requestId,
                        sdkInstance.sessionId,
                        it,
                        requestData,
                        RemoteConfigManager.config?.versionCode() ?: 0,
                        RemoteConfigManager.config?.updatedAt()
                            ?: ConfigRepository.getInstance().updatedAt() ?: 0L
                    )
                }

                // With null params no request is sent, so response stays null.
                val response = captureReq?.let {
                    IngestionSender.fetchIntelligence(
                        reqCtx,
                        it,
                        CaptureTypeNames.typeName(captureConfig.type).trim(),
                        0,
                        sdkInstance
                    )
                }

                val code = response?.status ?: 0
                // A null response or status 0 becomes -1 and falls to the else branch, like any
                // status other than 1 or 2; for example, null params give code 0, then -1, then
                // ScoreErrorHandler with type 1.
                when (if (code == 0) -1 else code) {
                    1 -> {
                        // ScoreRequestJob runs as the block on the main dispatcher with the
                        // response, listener, hash, start time and built data.
                        withContext(
                            Dispatchers.Main,
                            ScoreRequestJob(response, intelligenceListener, deviceHash, reqCtx, start, this@ScoreAction, deviceParams, requestData)
                        )
                    }
                    2 -> {
                        // The metric gets the milliseconds elapsed since start and the response
                        // message; SdkError carries the same request id.
                        EventMetric(System.currentTimeMillis() - start, false, "GET", response?.message, reqCtx.requestId, "ERROR").also {
                            SdkError("Api", "getScore : ${response?.message}", requestId = reqCtx.requestId)
                        }
                        // Type 0 lets the listener tell status 2 apart from the type 1 used for
                        // every other failure.
                        withContext(
                            Dispatchers.Main,
                            ScoreErrorHandler(intelligenceListener, reqCtx, type = 0)
                        )
                        // Returning early still passes through the finally, so the mutex is
                        // released.
                        return IntelligenceOutcome(null, reqCtx)
                    }
                    else -> {
                        EventMetric(System.currentTimeMillis() - start, false, "GET", response?.message, reqCtx.requestId, "ERROR").also {
                            SdkError("Api", "getScore : ${response?.message}", requestId = reqCtx.requestId)
                        }
                        withContext(
                            Dispatchers.Main,
                            ScoreErrorHandler(intelligenceListener, reqCtx, type = 1)
                        )
                        return IntelligenceOutcome(null, reqCtx)
                    }
                }
            }.exceptionOrNull()?.let { error ->
                EventMetric(System.currentTimeMillis() - start, false, "GET", error.message.toString(), reqCtx.requestId, "ERROR")
                // Runs only when the block threw, including a throw from any listener dispatch
                // inside it.
                withContext(
                    Dispatchers.Main,
                    ScoreFailureHandler(intelligenceListener, reqCtx, error)
                )
            }

            return IntelligenceOutcome(null, reqCtx)
        } finally {
            mutex.unlock(null)
        }
    }
}
