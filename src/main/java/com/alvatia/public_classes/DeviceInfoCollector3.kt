/*
 * Gathers OS build values for one request into an OsBuildRawData, mostly through
 * ApiCaller.runOrDefault calls that each take a label, the request id, a typed fallback and a
 * producer over dataSource; two values come straight from the ValueLoaders.
 */
package com.alvatia.public_classes

/**
 * Collects the OS build data from the data source and the given loaders.
 */
class DeviceInfoCollector3(
    val deviceConfig: ApiParams,
    val fingerprintProvider: ValueLoader,
    val systemPropertyProvider: ValueLoader,
    val dataSource: ContextSource
) {
    suspend fun collect(): OsBuildRawData
    {
        // Shared by every runOrDefault call below.
        val reqId = deviceConfig.requestId

        // The lambda defers creating DeviceInfoCollector until runOrDefault invokes it.
        val fingerprint = ApiCaller.runOrDefault("fingerprint", reqId, "", { DeviceInfoCollector(dataSource).buildFingerprint })
        val androidVersion = ApiCaller.runOrDefault("androidVersion", reqId, "", { DeviceInfoCollector(dataSource).releaseVersion })
        // Only the third DeviceInfoCollector4 argument differs between these producers.
        val sdkVersion = ApiCaller.runOrDefault("sdkVersion", reqId, "", DeviceInfoCollector4(dataSource, null, 3))
        val kernelVersion = ApiCaller.runOrDefault("kernelVersion", reqId, "", DeviceInfoCollector4(dataSource, null, 6))
        val codecList = ApiCaller.runOrDefault("getCodecList", reqId, emptyList<Any>(), DeviceInfoCollector4(dataSource, null, 9))
        val encryptionStatus = ApiCaller.runOrDefault("encryptionStatus", reqId, "", DeviceInfoCollector4(dataSource, null, 12))
        val securityProviders = ApiCaller.runOrDefault("securityProvidersData", reqId, emptyList<EventBatch>(), DeviceInfoCollector4(dataSource, null, 15))
        // Loaded directly, without a label or fallback.
        val fingerprintData = fingerprintProvider.load()

        val systemProperties = systemPropertyProvider.load()
        // Falls back to an empty byte array.
        val systemPropertyBytes = ApiCaller.runOrDefault("getSystemProperties", reqId, ByteArray(0), DeviceInfoCollector4(dataSource, null, 18))

        // Positional arguments must follow OsBuildRawData's parameter order.
        return OsBuildRawData(
            fingerprint,
            androidVersion,
            sdkVersion,
            kernelVersion,
            codecList,
            encryptionStatus,
            securityProviders,
            fingerprintData,
            systemProperties,
            systemPropertyBytes
        )

    }
}
