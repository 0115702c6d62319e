package com.alvatia.public_classes

/** The device attribute read through the source's probe: the boot count, "" when the setting is missing. */
suspend fun ContextSource.loadAttribute(): Any? = deviceProbe.value.readFirstLine()

/** The device context the calendar and behavioural statistics read (CalendarStatsTask). */
val ContextSource.contextHolder: Lazy<DeviceContext> get() = contextLazy

/** The environment checks (tampering, hooking, mock location, root ...) over the source's context, each detector made on first use. */
val ContextSource.securityChecks: Lazy<EnvironmentCheckers>
    get() = lazy {
        EnvironmentCheckers(
            lazy { AppContextHolder(context) }, lazy { ClonedAppDetector(deviceProbe.value) }, lazy { DeviceSignals(context, this) },
            lazy { ContinuationOwner(context) }, lazy { ProxyDetector(context) }, lazy { MockLocationDetector(context) }, lazy { OnboardingFlags(context) },
            contextLazy, lazy { FactoryResetDetector(context) }
        )
    }
