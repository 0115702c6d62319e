package com.alvatia.public_classes

import com.alvatia.intelligence.analytics.event.SdkError
import com.alvatia.public_classes.common.EventMetric
import com.alvatia.public_classes.common.IntelligenceListener
import com.alvatia.public_classes.common.IntelligenceResponse
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.UUID

internal class DeviceInfoProvider(val settings: SdkInstance, private val lock: Mutex) : DefaultFactoryHelper(){

    /**
     * Every Throwable from runFetch is caught and reported as a failed metric. The caller always
     * gets a response built from settings.response, which may be stale or null.
     */
    private suspend fun fetchIngestion(
        request: CaptureConfig,
        immediate: Boolean,
        forced: Boolean
    ): ActionHandlerResponse {
        // One request id per fetch, shared by device-param collection, the outgoing request and
        // every metric or error logged for it.
        val requestContext = RequestContext(UUID.randomUUID().toString())
        val startTime = System.currentTimeMillis()

        return try {
            runFetch(request, immediate, forced, requestContext, startTime)
            ActionHandlerResponse(settings.response, requestContext)
        } catch (error: Throwable) {
            EventMetric(
                latency = System.currentTimeMillis() - startTime,
                status = false,
                type = "CRON",
                message = error.message,
                requestId = requestContext.requestId,
                sdkErrorType = "ERROR"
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
        if (!settings.isSdkInitialized) {
            SdkUtils.delay(1000L)
            if (!settings.isSdkInitialized) {
                // This exception is caught in fetchIngestion and becomes a failed metric, not a
                // crash.
                throw RuntimeException("Orbit SDK was not initialized")
            }
        }

        val sourceContext = settings.stateProvider.value as ContextSource
        val deviceInfo: DeviceParams = AndroidUtils.execute<DeviceParams>(
        "getDeviceParams",
        requestContext,
        DeviceParamsBlock(sourceContext, requestContext)
        ) as DeviceParams

        val requestData = RequestDataBuilder.buildRequestData(settings.options)
        val currentState = ConfigChecker.compare(deviceInfo, settings)
        // Configuration change is detected by comparing hash codes of the JSON of the current
        // options and the session config, so any serialized difference counts as a change.
        val valueConfig = settings.gson.toJson(requestData).hashCode()
        val sessionHashCode = settings.gson.toJson(settings.sessionConfig).hashCode()
        val isConfigureChange = valueConfig != sessionHashCode

        // Skip the network call only when nothing moved, a response is cached, no foreground,
        // background or capture flag is set, and the call is not forced. The caller then gets the
        // cached response.
        if (settings.lastState == currentState &&
            !isConfigureChange &&
            settings.response != null &&
            !settings.isForeground && !settings.isBackground && !settings.captureEnabled && !forced) {
            return
        }

        val configRequest = ConfigRequest(
            appName = requestContext.requestId,
            sessionUuid = settings.sessionId,
            appParams = deviceInfo,
            configParams = requestData,
            ver = RemoteConfigManager.config?.version() ?: 0,
            ts = RemoteConfigManager.config?.timestamp() ?: ConfigRepository.getInstance().timestamp() ?: 0L
        )

        // Non-immediate calls hand the request to sendConfigRequest and return without a result.
        // The response returned is whatever settings.response already holds.
        if (!immediate) {
            AndroidUtils.sendConfigRequest(
                configRequest, settings, deviceInfo, currentState, requestData
            )
            return
        }
        val type = StringUtils.normalize(CaptureTypeNames.typeName(request.type)).toString()
        val response = IntelligenceApi
            .fetchIntelligence(requestContext, configRequest, type, 0, settings = settings)
        // Statuses not listed here are ignored without any metric.
        when (response.status) {
            ErrorCodes.CANCELLED_ERROR ->  {
                val error = "getIngestion : ${response.message}"
                SdkError(
                    context = "Api",
                    message = error,
                    requestId = requestContext.requestId
                )
                EventMetric(
                    latency = System.currentTimeMillis() - startTime,
                    status = false,
                    type = "CRON",
                    message = response.message,
                    requestId = requestContext.requestId,
                    sdkErrorType = "ERROR"
                )
            }

            ErrorCodes.NETWORK_ERROR -> {
                val error = "getIngestion : ${response.message}"
                SdkError(
                    context = "Api",
                    message = error,
                    requestId = requestContext.requestId
                )
                EventMetric(
                    latency = System.currentTimeMillis() - startTime,
                    status = false,
                    type = "CRON",
                    message = response.message,
                    requestId = requestContext.requestId,
                    sdkErrorType = "ERROR"
                )
            }

            ErrorCodes.SUCCESS -> {
                // A successful status with no body still counts as a failed metric, but no
                // SdkError is raised.
                val data = response.data as IntelligenceResponse?
                if (data != null) {
                    AndroidUtils.handleResponse(
                        apiResponse = data,
                        settings = settings,
                        deviceInfo = deviceInfo,
                        currentState = currentState,
                        requestData = requestData
                    )
                } else {
                    EventMetric(
                        latency = System.currentTimeMillis() - startTime,
                        status = false,
                        type = "CRON",
                        message = response.message,
                        requestId = requestContext.requestId,
                        sdkErrorType = "ERROR"
                    )
                }
            }
        }
    }

    override suspend fun run(
        request: CaptureConfig,
        captureListener: IntelligenceListener?,
        immediate: Boolean,
        forced: Boolean
    ): Any? {
        // Type 8 bypasses the mutex and may run alongside a locked fetch. Every other type is
        // serialized through the shared lock.
        return if (request.type == 8) {
            fetchIngestion(request, immediate, forced)
        } else {
            lock.withLock {
                fetchIngestion(request, immediate, forced)
            }
        }
    }
}
