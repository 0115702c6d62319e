/*
 * Collects device parameters and client request data, decides whether the intelligence response
 * already stored on the shared SdkInstance is still current, and if not sends a config request and
 * stores the reply. Calls to execute go through the mutex, except for type 8. fetchIngestion then
 * wraps runFetch so that a failure becomes an ERROR metric and the currently stored response is
 * still returned. runFetch takes one of three paths: it skips the request, starts it on a
 * background coroutine, or waits for it and branches on the status. handleResponse writes the
 * response, device params, state and session config that the next runFetch compares against.
 */
package com.alvatia.public_classes

import com.alvatia.intelligence.analytics.event.SdkError
import com.alvatia.public_classes.common.EventMetric
import com.alvatia.public_classes.common.IntelligenceListener
import com.alvatia.public_classes.common.IntelligenceResponse
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.UUID
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class DeviceInfoProvider(val settings: SdkInstance, private val lock: Mutex) : DefaultFactoryHelper(){

    private suspend fun fetchIngestion(
        request: CaptureConfig,
        immediate: Boolean,
        forced: Boolean
    ): ActionHandlerResponse {
        // A fresh random request id ties together every request, metric and error this fetch
        // produces.
        val requestContext = RequestContext(UUID.randomUUID().toString())
        val startTime = System.currentTimeMillis()

        // Any throwable from runFetch is caught here and turned into an ERROR metric, so the
        // caller still receives a response object. This includes the uninitialized-SDK exception
        // and failed casts.
        return try {
            runFetch(request, immediate, forced, requestContext, startTime)
            // settings.response is read after runFetch returns. When the request went to the
            // background through sendConfigRequest, this is the previously stored response, which
            // may still be null.
            ActionHandlerResponse(settings.response, requestContext)
        } catch (error: Throwable) {
            EventMetric(
                timeRequiredInMs = System.currentTimeMillis() - startTime,
                status = false,
                source = "CRON",
                errorMessage = error.message,
                requestId = requestContext.requestId,
                eventName = "ERROR"
            )
            ActionHandlerResponse(settings.response, requestContext)
        }
    }

    private suspend fun runFetch(
        request: CaptureConfig,
        immediate: Boolean,
        forced: Boolean,
        requestContext: RequestContext,
        startTime: Long
    ) {
        // Give a pending initialization one second before giving up.
        if (!settings.sdkInitialized) {
            delay(1000L)
            if (!settings.sdkInitialized) {
                // The exception is caught in fetchIngestion, which records it as an ERROR metric.
                throw RuntimeException("Orbit SDK was not initialized")
            }
        }

        // The safe cast yields null when the current state value is not a ContextSource, and that
        // null is passed on.
        val sourceContext = settings.stateProvider.value as? ContextSource
        // A result of any other type makes this cast throw ClassCastException, which ends in
        // fetchIngestion's catch.
        val deviceInfo: DeviceParams = ApiCaller.call(
        "getDeviceParams",
        requestContext,
        DeviceParamsBlock(sourceContext, requestContext)
        ) as DeviceParams

        val requestData = RequestDataBuilder.buildRequestData(settings.options)
        val currentState = ConfigChecker.compare(deviceInfo, settings)
        // A configuration change is detected by comparing hash codes of the JSON for the new
        // request data and for the session config stored by the last handleResponse.
        val valueConfig = settings.gson.toJson(requestData).hashCode()
        val sessionHashCode = settings.gson.toJson(settings.sessionConfig).hashCode()
        val isConfigureChange = valueConfig != sessionHashCode

        // The request is skipped only when all of these hold: state and configuration match the
        // last stored ones, and a response exists. In addition, none of foreground,
        // was-backgrounded, capture-enabled or forced may be set. Any one of those flags forces a
        // request.
        if (settings.lastState == currentState &&
            !isConfigureChange &&
            settings.response != null &&
            !settings.isForeground && !settings.wasBackgrounded && !settings.captureEnabled && !forced) {
            return
        }

        // configVersion falls back to 0 when no remote config is loaded. configTtl tries the
        // remote config timestamp, then the repository timestamp, then 0.
        val configRequest = ConfigRequest(
            requestId = requestContext.requestId,
            sessionId = settings.sessionId,
            deviceParams = deviceInfo,
            clientParams = requestData,
            configVersion = RemoteConfigManager.config?.version() ?: 0,
            configTtl = RemoteConfigManager.config?.timestamp() ?: ConfigRepository.getInstance().timestamp() ?: 0L
        )

        // Non-immediate requests return at once and finish on a background coroutine, so this call
        // stores nothing itself.
        if (!immediate) {
            sendConfigRequest(
                configRequest, settings, deviceInfo, currentState, requestData
            )
            return
        }
        // Immediate requests use the trimmed type name of request.type, while the background path
        // always uses type 3.
        val type = CaptureTypeNames.typeName(request.type).trim()
        val response = IngestionSender
            .fetchIntelligence(requestContext, configRequest, type, 0, settings)
        // Any status other than these three leaves settings unchanged and reports nothing.
        when (response.status) {
            // Cancelled and network failures are handled the same way: an Api SdkError and an
            // ERROR metric, both carrying the server message.
            ErrorCodes.CANCELLED_ERROR ->  {
                val error = "getIngestion : ${response.message}"
                SdkError(
                    name = "Api",
                    exceptionMsg = error,
                    requestId = requestContext.requestId
                )
                EventMetric(
                    timeRequiredInMs = System.currentTimeMillis() - startTime,
                    status = false,
                    source = "CRON",
                    errorMessage = response.message,
                    requestId = requestContext.requestId,
                    eventName = "ERROR"
                )
            }

            ErrorCodes.NETWORK_ERROR -> {
                val error = "getIngestion : ${response.message}"
                SdkError(
                    name = "Api",
                    exceptionMsg = error,
                    requestId = requestContext.requestId
                )
                EventMetric(
                    timeRequiredInMs = System.currentTimeMillis() - startTime,
                    status = false,
                    source = "CRON",
                    errorMessage = response.message,
                    requestId = requestContext.requestId,
                    eventName = "ERROR"
                )
            }

            ErrorCodes.SUCCESS -> {
                // Non-null data of another type makes this cast throw, and fetchIngestion catches
                // it.
                val data = response.data as IntelligenceResponse?
                if (data != null) {
                    handleResponse(
                        apiResponse = data,
                        settings = settings,
                        deviceInfo = deviceInfo,
                        currentState = currentState,
                        requestData = requestData
                    )
                } else {
                    // A success that carries no data is reported as an ERROR metric and leaves the
                    // stored response as it was.
                    EventMetric(
                        timeRequiredInMs = System.currentTimeMillis() - startTime,
                        status = false,
                        source = "CRON",
                        errorMessage = response.message,
                        requestId = requestContext.requestId,
                        eventName = "ERROR"
                    )
                }
            }
        }
    }

    // One fetch for the request, without the lock execute takes.
    suspend fun collectDeviceInfo(request: CaptureConfig, immediate: Boolean, forced: Boolean): ActionHandlerResponse =
        fetchIngestion(request, immediate, forced)

    override suspend fun execute(
        request: CaptureConfig,
        captureListener: IntelligenceListener?,
        immediate: Boolean,
        forced: Boolean
    ): Any? {
        // Type 8 runs without the mutex and can overlap a locked fetch. Every other type waits for
        // the mutex, so those fetches run one at a time among holders of this lock.
        return if (request.type == 8) {
            fetchIngestion(request, immediate, forced)
        } else {
            lock.withLock {
                fetchIngestion(request, immediate, forced)
            }
        }
    }

    // A cron request is sent on its own IO coroutine; a response is kept as the session's.
    private fun sendConfigRequest(configRequest: ConfigRequest, settings: SdkInstance, deviceInfo: DeviceParams, currentState: Int, requestData: DeviceInfo2) {
        // A new scope is created per call and the launched job is not kept, so nothing awaits or
        // cancels it. Failures inside it are outside fetchIngestion's try block.
        CoroutineScope(Dispatchers.IO).launch(CoroutineName("SignCronJob_sendConfigRequest")) {
            // The cron request reuses the request id already in configRequest.
            val response = IngestionSender.fetchIntelligence(RequestContext(configRequest.requestId), configRequest, CaptureTypeNames.typeName(3), 0, settings)
            (response.data as? IntelligenceResponse)?.let { handleResponse(it, settings, deviceInfo, currentState, requestData) }
        }
    }

    /**
     * Writes the fields the next runFetch compares: lastState and sessionConfig drive the skip
     * check, and response is what fetchIngestion returns. When reached through sendConfigRequest,
     * this runs on an IO thread outside the mutex.
     */
    private fun handleResponse(apiResponse: IntelligenceResponse, settings: SdkInstance, deviceInfo: DeviceParams, currentState: Int, requestData: DeviceInfo2) {
        settings.response = apiResponse
        settings.deviceParams = deviceInfo
        settings.lastState = currentState
        settings.sessionConfig = requestData
    }
}
