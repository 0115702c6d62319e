package com.alvatia.public_classes

/** The detectors the environment checks run, each made on its first use. */
class EnvironmentCheckers internal constructor(
    val appContextHolder: Lazy<AppContextHolder>,
    val clonedAppDetector: Lazy<ClonedAppDetector>,
    val deviceSignals: Lazy<DeviceSignals>,
    val hookingDetector: Lazy<ContinuationOwner>,
    val contextHolder: Lazy<ProxyDetector>,
    internal val mockLocationDetector: Lazy<MockLocationDetector>,
    val defaultCache: Lazy<OnboardingFlags>,
    val sessionAction: Lazy<DeviceContext>,
    val apiCaller: Lazy<FactoryResetDetector>,
)
