package com.alvatia.public_classes

/** The device attribute read through the source's probe: the boot count, "" when the setting is missing. */
suspend fun ContextSource.loadAttribute(): Any? = deviceProbe.value.readFirstLine()

/** The device context the calendar and behavioural statistics read (CalendarStatsTask). */
val ContextSource.contextHolder: Lazy<DeviceContext> get() = contextLazy
