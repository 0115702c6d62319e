package com.alvatia.public_classes

import com.alvatia.intelligence.analytics.event.SdkError
import com.alvatia.public_classes.common.EventMetric
import com.alvatia.public_classes.common.IntelligenceListener
import java.util.UUID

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
        // The whole call runs under the lock, and the finally block releases it on every exit,
        // including the early returns and thrown errors.
        mutex.lock(null)
        try {
            SessionState.prepare()
            // One request id per call ties together the device params call, the capture request,
            // the metrics and the listener handler.
            val reqCtx = RequestContext(requestId = UUID.randomUUID().toString())
            val start = System.currentTimeMillis()

            runCatching {
                // give the SDK one more second to finish its initialization
                if (!sdkInstance.sdkInitialized) {
                    DelayHelper.pause(1000L)
                    // This is thrown inside runCatching, so it reaches ScoreFailureHandler rather
                    // than the caller.
                    if (!sdkInstance.sdkInitialized) throw RuntimeException("Sign3 SDK was not initialized")
                }

                // when the remote config flag is set, the device params are always fetched again
                val forceRefresh = RemoteConfigManager.config?.isEnabled() == true
                val deviceParams = if (!forceRefresh && sdkInstance.deviceParams != null) {
                    sdkInstance.deviceParams
                } else {
                    // The result is stored on the instance so later calls reuse it unless a
                    // refresh is forced.
                    sdkInstance.deviceParams = ApiCaller.call(
                        "getDeviceParams",
                        reqCtx,
                        DeviceParamsBlock(sdkInstance.stateProvider.value, reqCtx)
                    )
                    sdkInstance.deviceParams
                }

                val requestData = Sign3Utils.buildRequestData(sdkInstance.options)
                val deviceHash = deviceParams?.let { ConfigChecker.compute(it, sdkInstance) }

                val captureReq = deviceParams?.let {
                    ConfigRequest(
                        reqCtx.requestId,
                        sdkInstance.sessionId,
                        it,
                        requestData,
                        RemoteConfigManager.config?.versionCode() ?: 0,
                        RemoteConfigManager.config?.updatedAt()
                            ?: ContextHolder2.instance.updatedAt() ?: 0L
                    )
                }

                // With no device params there is no request and no response, so the status below
                // falls to 0.
                val response = captureReq?.let {
                    IngestionSender.send(
                        reqCtx,
                        it,
                        StringUtils.normalize(CaptureMapper.map(captureConfig.payload)).toString(),
                        0,
                        sdkInstance
                    )
                }

                val code = response?.status ?: 0
                // Status 0 is mapped to -1, which lands in the else branch and reports error type
                // 1.
                when (if (code == 0) -1 else ErrorCodeMap.mapping[ErrorCodes.indexOf(code)]) {
                    1 -> {
                        AsyncLauncher.runOn(
                            DispatcherHolder.dispatcher,
                            ScoreRequestJob(response, intelligenceListener, deviceHash, reqCtx, start, this@ScoreAction, deviceParams, requestData)
                        )
                    }
                    2 -> {
                        EventMetric(System.currentTimeMillis() - start, false, "GET", response?.message, reqCtx.requestId, "ERROR").also {
                            SdkError("Api", "getScore : ${response?.message}", requestId = reqCtx.requestId)
                        }
                        AsyncLauncher.runOn(
                            DispatcherHolder.dispatcher,
                            ScoreErrorHandler(intelligenceListener, reqCtx, type = 0)
                        )
                        // runCatching is inline, so this return leaves execute itself and skips
                        // the failure handler; the lock is still released.
                        return IntelligenceOutcome(null, reqCtx)
                    }
                    else -> {
                        EventMetric(System.currentTimeMillis() - start, false, "GET", response?.message, reqCtx.requestId, "ERROR").also {
                            SdkError("Api", "getScore : ${response?.message}", requestId = reqCtx.requestId)
                        }
                        AsyncLauncher.runOn(
                            DispatcherHolder.dispatcher,
                            ScoreErrorHandler(intelligenceListener, reqCtx, type = 1)
                        )
                        return IntelligenceOutcome(null, reqCtx)
                    }
                }
            }.exceptionOrNull()?.let { error ->
                EventMetric(System.currentTimeMillis() - start, false, "GET", error.message.toString(), reqCtx.requestId, "ERROR")
                AsyncLauncher.runOn(
                    DispatcherHolder.dispatcher,
                    ScoreFailureHandler(intelligenceListener, reqCtx, error)
                )
            }

            // The outcome never carries a result here; the listener receives it from the job
            // launched above.
            return IntelligenceOutcome(null, reqCtx)
        } finally {
            mutex.unlock(null)
        }
    }
}
