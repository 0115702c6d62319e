package com.alvatia.public_classes

class DeviceInfoCollector2(
    private val requestContext: RequestContext,
    private val step1: DeviceInfoStep,
    private val step2: DeviceInfoStep,
    private val step3: DeviceInfoStep,
    private val step4: DeviceInfoStep,
    private val context: ContextSource
) {
    /**
     * Arguments run in the order written, so each direct lookup waits for any step await listed
     * before it. Every lookup falls back to an empty string and is tagged with its method name and
     * the request id.
     */
    suspend fun collectIdentifiers(): AndroidDeviceIds = AndroidDeviceIds(
        androidId = ApiCaller.callSafely("getAndroidId", requestContext.requestId, "", DeviceInfoCollector4(context, null, 19)),
        gsfId = step1.await(),
        widevineDrmId = step2.await(),
        serialNumber = ApiCaller.callSafely("getSerialNumber", requestContext.requestId, "", DeviceInfoCollector4(context, null, 22)),
        imeiNumber = ApiCaller.callSafely("getImei", requestContext.requestId, "", DeviceInfoCollector4(context, null, 25)),
        macAddress = ApiCaller.callSafely("getMacAddress", requestContext.requestId, "", DeviceInfoCollector4(context, null, 28)),
        ismiNumber = ApiCaller.callSafely("getImsi", requestContext.requestId, "", { requestPhoneState(context) }),
        adsId = step3.await(),
        macAddresses = step4.await()
    )

    /**
     * These parameters shadow the constructor's step1 to step4 and context, and only the
     * parameters are used here. requestContext still comes from the instance.
     */
    suspend fun collectDeviceState(
        step1: DeviceInfoStep,
        step2: DeviceInfoStep,
        step3: DeviceInfoStep,
        step4: DeviceInfoStep,
        osBuildStep: DeviceInfoStep,
        context: ContextSource
    ): AndroidDeviceRawData {
        val identifiers: AndroidDeviceIds = step1.await()
        val deviceStateRawData: DeviceStateRawData = step2.await()
        val hardwareRawData: HardwareFingerprintRawData = step3.await()
        val installedAppRaw: List<PackageInfo2> = step4.await()

        // Fallbacks are an empty string for the timings, an empty list for the automator check and
        // -1 for the app count, so a failed count can be told apart from a real zero.
        val appInstallTiming = ApiCaller.callSafely("getAppInstallTiming", requestContext.requestId, "", { firstInstallTimeText(context) })
        val appUpdateTiming = ApiCaller.callSafely("getAppUpdateTiming", requestContext.requestId, "", { lastUpdateTimeText(context) })
        val clickAutomatorInstalled = ApiCaller.callSafely("isClickAutomatorInstalled", requestContext.requestId, listOf<String>(), { runningAccessibilityServices(context) })

        val systemAppCount = ApiCaller.callSafely("getSystemAppCount", requestContext.requestId, -1, { systemAppCount(context) })
        val appsDataRaw = InstalledAppsRawData(
            applicationsNamesList = installedAppRaw,
            appInstallTiming = appInstallTiming,
            appUpdateTiming = appUpdateTiming,
            clickAutomatorInstalled = clickAutomatorInstalled,
            systemAppCount = systemAppCount
        )

        // Step 5: OS build info
        val osInfo: OsBuildRawData = osBuildStep.await()

        return AndroidDeviceRawData(
            androidDeviceIDs = identifiers,
            deviceStateRawData = deviceStateRawData,
            hardwareFingerprintRawData = hardwareRawData,
            installedAppsRawData = appsDataRaw,
            osBuildRawData = osInfo
        )
    }
}
