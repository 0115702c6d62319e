package com.alvatia.public_classes

import android.os.Build
import android.provider.CalendarContract
import android.provider.Settings
import com.google.gson.reflect.TypeToken
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Each instance computes one statistic chosen by taskId; run() returns a differently typed value
 * per id, so callers must know which id they passed.
 */
class CalendarStatsTask(private val provider: ContextSource, private val taskId: Int) {
    private fun countMultiAttendeeEvents(): Int {
        val context = provider.contextHolder.value.context
        // A nonzero checkPermission result returns -1 without querying, so -1 means "no
        // permission", not "no events".
        if (CoroutineLauncher.checkPermission(context, "android.permission.READ_CALENDAR") != 0) return -1
        val projection = arrayOf(CalendarContract.Attendees.EVENT_ID)
        // Only rows with a required attendee type are counted; the type is bound through
        // selectionArgs rather than concatenated into the selection.
        val selection = "${CalendarContract.Attendees.ATTENDEE_TYPE} = ?"
        val selectionArgs = arrayOf(CalendarContract.Attendees.TYPE_REQUIRED.toString())
        val eventAttendeeCount = mutableMapOf<Long, Int>()
        context.contentResolver.query(CalendarContract.Attendees.CONTENT_URI, projection, selection, selectionArgs, null)?.use {
            while (it.moveToNext()) {
                val eventId = it.getLong(it.getColumnIndexOrThrow(CalendarContract.Attendees.EVENT_ID))
                // Counts required-attendee rows per event id; an event with no matching rows never
                // enters the map.
                eventAttendeeCount[eventId] = (eventAttendeeCount.getOrDefault(eventId, 0) + 1)
            }
        }
        // Example: event 7 with 3 rows and event 9 with 1 row give 1, since only counts above 1
        // qualify.
        return eventAttendeeCount.count { it.value > 1 }
    }
    /**
     * Disabled or unavailable sources return an empty or zero value of the same shape instead of
     * null.
     */
    suspend fun run(): Any? {
        val current = provider.contextHolder.value
        val context = current.context
        val sdk = SdkInstance.instance
        return when (taskId) {
            0 -> if (RemoteConfigManager.isTrackingEnabled && RemoteConfigManager.currentConfig().isPendingEventsEnabled() && sdk != null) sdk.pendingEvents else ArrayList<Any>()
            1 -> if (RemoteConfigManager.isTrackingEnabled && RemoteConfigManager.currentConfig().isPendingRequestsEnabled() && sdk != null) sdk.pendingRequests else ArrayList<Any>()
            // The battery read runs on MainDispatcherHolder.dispatcher; 0.0 is returned when the
            // setting is off.
            2 -> if (RemoteConfigManager.isTrackingEnabled && RemoteConfigManager.currentConfig().isBatteryLevelEnabled()) withContext(Dispatchers.Main) { SensorCommand.SystemInfo.getBatteryLevel() } else 0.0
            3 -> if (RemoteConfigManager.isTrackingEnabled && RemoteConfigManager.currentConfig().isNavigationModeEnabled()) {
                if (Build.VERSION.SDK_INT >= 28) {
                    // Tries the secure setting, then the framework resource, then the Android 9 swipe-up flag
                    var mode = try {
                        // The -1 default covers an unset key, and the catch covers a failed read,
                        // so both fall through to the next source.
                        Settings.Secure.getInt(context.contentResolver, "navigation_mode", -1)
                    } catch (e: Exception) {
                        -1
                    }
                    if (mode == -1) {
                        mode = try {
                            val identifier = context.resources
                                .getIdentifier("config_navBarInteractionMode", "integer", "android")
                            // getIdentifier returns 0 when the framework has no such resource,
                            // which is treated like a missing value.
                            if (identifier != 0) context.resources.getInteger(identifier) else -1
                        } catch (e: Exception) {
                            -1
                        }
                        // The swipe-up fallback applies only on API 28 and always yields 0 or 1;
                        // on API 29 and later a mode still at -1 ends up "Unknown".
                        if (mode == -1 && Build.VERSION.SDK_INT == 28) {
                            val swipeUp = try {
                                Settings.Secure.getInt(context.contentResolver, "swipe_up_to_switch_apps_enabled", 0)
                            } catch (e: Exception) {
                                0
                            }
                            mode = if (swipeUp == 1) 1 else 0
                        }
                    }
                    // Values 0, 1 and 2 map to labels; any other value, including -1, becomes
                    // "Unknown".
                    when (mode) {
                        0 -> "3-Button Navigation"
                        1 -> "2-Button Navigation"
                        2 -> "Gesture Navigation"
                        else -> "Unknown"
                    }
                } else {
                    "3-Button Navigation"
                }
            } else ""
            4 -> if (RemoteConfigManager.isTrackingEnabled && RemoteConfigManager.currentConfig().isListenerDataEnabled() && sdk != null) sdk.listeners else LinkedHashMap<Any, Any>()
            5 -> if (RemoteConfigManager.isTrackingEnabled && RemoteConfigManager.currentConfig().isListenerDataEnabled() && sdk != null) sdk.observers else LinkedHashMap<Any, Any>()
            6 -> {
                // Each call flips the flag and returns its new value; tasks 7 and 8 use it to pick
                // between the primary and alternate file sets.
                FileCache.isNetworkAvailable = !FileCache.isNetworkAvailable
                FileCache.isNetworkAvailable
            }
            7 -> if (RemoteConfigManager.isTrackingEnabled && RemoteConfigManager.currentConfig().isSensorDataEnabled() && sdk != null) {
                if (FileCache.isNetworkAvailable) {
                    // FileCache is initialized with the worker before any file set is read.
                    FileCache.initialize(sdk.workerLazy.value)
                    // The read happens inside a synchronized block on FileCache.sensorDataLock, so
                    // it never interleaves with other code holding that lock.
                    val data = synchronized(FileCache.sensorDataLock) {
                        val file = if (FileCache.sensorDataFiles().first === FileCache.sensorDataFiles().first) FileCache.sensorDataFiles().second else FileCache.sensorDataFiles().first
                        try {
                            if (file.exists()) {
                                val text = file.readText().trim()
                                if (text.isNotEmpty()) {
                                    val list: List<AllSensorsData>? = FileCache.gson.fromJson(text, object : TypeToken<List<AllSensorsData>>() {}.type)
                                    // A missing file, blank text, or a null parse result all yield
                                    // AllSensorsData().
                                    list?.let { it.firstOrNull() } ?: AllSensorsData()
                                } else AllSensorsData()
                            } else AllSensorsData()
                        } catch (e: Exception) {
                            // Any read or parse failure passes the file to FileCache.discardFile
                            // and still returns an empty result rather than throwing.
                            FileCache.discardFile(file)
                            AllSensorsData()
                        }
                    }
                    if (data.gyroscopeData.isNotEmpty() || data.pressureData.isNotEmpty() || data.accelerometerData.isNotEmpty() || data.magneticFieldData.isNotEmpty()) {
                        SdkInstance.instance!!.gson.toJson(data.toPayload())
                    }
                    data
                } else {
                    FileCache.initialize(sdk.workerLazy.value)
                    // This branch mirrors the primary one but uses the alternate lock and files.
                    val data = synchronized(FileCache.alternateSensorDataLock) {
                        val file = if (FileCache.alternateSensorDataFiles().first === FileCache.alternateSensorDataFiles().first) FileCache.alternateSensorDataFiles().second else FileCache.alternateSensorDataFiles().first
                        try {
                            if (file.exists()) {
                                val text = file.readText().trim()
                                if (text.isNotEmpty()) {
                                    val list: List<AllSensorsData>? = FileCache.gson.fromJson(text, object : TypeToken<List<AllSensorsData>>() {}.type)
                                    list?.let { it.firstOrNull() } ?: AllSensorsData()
                                } else AllSensorsData()
                            } else AllSensorsData()
                        } catch (e: Exception) {
                            FileCache.discardFile(file)
                            AllSensorsData()
                        }
                    }
                    if (data.gyroscopeData.isNotEmpty() || data.pressureData.isNotEmpty() || data.accelerometerData.isNotEmpty() || data.magneticFieldData.isNotEmpty()) {
                        sdk.gson.toJson(data.toPayload())
                    }
                    data
                }
            } else AllSensorsData()
            8 -> if (RemoteConfigManager.isTrackingEnabled && RemoteConfigManager.currentConfig().isDetailBatchEnabled() && sdk != null) {
                if (FileCache.isNetworkAvailable) {
                    FileCache.initialize(sdk.workerLazy.value)
                    // Detail batches follow the same read, fall back to DetailBatch(), and
                    // discard-on-failure rules as the sensor data.
                    val batch = synchronized(FileCache.detailBatchLock) {
                        val file = if (FileCache.detailBatchFiles().first === FileCache.detailBatchFiles().first) FileCache.detailBatchFiles().second else FileCache.detailBatchFiles().first
                        try {
                            if (file.exists()) {
                                val text = file.readText().trim()
                                if (text.isNotEmpty()) {
                                    val list: List<DetailBatch>? = FileCache.gson.fromJson(text, object : TypeToken<List<DetailBatch>>() {}.type)
                                    list?.let { it.firstOrNull() } ?: DetailBatch()
                                } else DetailBatch()
                            } else DetailBatch()
                        } catch (e: Exception) {
                            FileCache.discardFile(file)
                            DetailBatch()
                        }
                    }
                    if (batch.getEntries().isNotEmpty() || batch.getEvents().isNotEmpty() || batch.getSamples().isNotEmpty() || batch.getReadings().isNotEmpty() || batch.getRecords().isNotEmpty()) {
                        SdkInstance.instance!!.gson.toJson(batch.toPayload())
                    }
                    batch
                } else {
                    FileCache.initialize(sdk.workerLazy.value)
                    val batch = synchronized(FileCache.alternateDetailBatchLock) {
                        val file = if (FileCache.alternateDetailBatchFiles().first === FileCache.alternateDetailBatchFiles().first) FileCache.alternateDetailBatchFiles().second else FileCache.alternateDetailBatchFiles().first
                        try {
                            if (file.exists()) {
                                val text = file.readText().trim()
                                if (text.isNotEmpty()) {
                                    val list: List<DetailBatch>? = FileCache.gson.fromJson(text, object : TypeToken<List<DetailBatch>>() {}.type)
                                    list?.let { it.firstOrNull() } ?: DetailBatch()
                                } else DetailBatch()
                            } else DetailBatch()
                        } catch (e: Exception) {
                            FileCache.discardFile(file)
                            DetailBatch()
                        }
                    }
                    if (batch.getEntries().isNotEmpty() || batch.getEvents().isNotEmpty() || batch.getSamples().isNotEmpty() || batch.getReadings().isNotEmpty() || batch.getRecords().isNotEmpty()) {
                        sdk.gson.toJson(batch.toPayload())
                    }
                    batch
                }
            } else DetailBatch()
            // 2592000000L is 30 days in milliseconds
            9 -> if (CoroutineLauncher.checkPermission(context, "android.permission.READ_CALENDAR") == 0) {
                val now = System.currentTimeMillis()
                // Both bounds are inclusive: with now = 1,000,000,000,000 the window is
                // 1,000,000,000,000 to 1,002,592,000,000 ms.
                context.contentResolver.query(CalendarContract.Events.CONTENT_URI, arrayOf(CalendarContract.Events._ID), "${CalendarContract.Events.DTSTART} >= ? AND ${CalendarContract.Events.DTSTART} <= ?", arrayOf(now.toString(), (2592000000L + now).toString()), null)
                    ?.use { cursor -> cursor.count } ?: -1
            } else -1
            10 -> if (CoroutineLauncher.checkPermission(context, "android.permission.READ_CALENDAR") == 0) {
                // A null cursor gives 0 here, while a missing permission gives -1.
                context.contentResolver.query(CalendarContract.Events.CONTENT_URI, arrayOf(CalendarContract.Events._ID), "${CalendarContract.Events.DTSTART} < ?", arrayOf(System.currentTimeMillis().toString()), null)
                    ?.use { cursor -> cursor.count } ?: 0
            } else -1
            11 -> if (CoroutineLauncher.checkPermission(context, "android.permission.READ_CALENDAR") == 0) {
                val now = System.currentTimeMillis()
                // This is the same 30-day span as the upcoming-events query, moved to end at now.
                context.contentResolver.query(CalendarContract.Events.CONTENT_URI, arrayOf(CalendarContract.Events._ID), "${CalendarContract.Events.DTSTART} >= ? AND ${CalendarContract.Events.DTSTART} <= ?", arrayOf((now - 2592000000L).toString(), now.toString()), null)
                    ?.use { cursor -> cursor.count } ?: -1
            } else -1
            12 -> if (CoroutineLauncher.checkPermission(context, "android.permission.READ_CALENDAR") == 0) {
                val now = System.currentTimeMillis()
                // Only events whose RRULE or RDATE is non-empty are counted, so one-off events in
                // the window are skipped.
                context.contentResolver.query(CalendarContract.Events.CONTENT_URI, arrayOf(CalendarContract.Events.DTSTART, CalendarContract.Events.RRULE, CalendarContract.Events.RDATE), "${CalendarContract.Events.DTSTART} >= ? AND ${CalendarContract.Events.DTSTART} <= ?", arrayOf((now - 2592000000L).toString(), now.toString()), null)
                    ?.use { cursor -> var count = 0; while (cursor.moveToNext()) { val r = cursor.getString(cursor.getColumnIndexOrThrow(CalendarContract.Events.RRULE)); val rd = cursor.getString(cursor.getColumnIndexOrThrow(CalendarContract.Events.RDATE)); if (!r.isNullOrEmpty() || !rd.isNullOrEmpty()) count++ }; count } ?: 0
            } else -1
            13 -> if (CoroutineLauncher.checkPermission(context, "android.permission.READ_CALENDAR") == 0) {
                // With no selection, every event row the provider returns is counted, whatever its
                // date.
                context.contentResolver.query(CalendarContract.Events.CONTENT_URI, arrayOf(CalendarContract.Events._ID), null, null, null)
                    ?.use { cursor -> cursor.count } ?: -1
            } else -1
            14 -> countMultiAttendeeEvents()
            else -> if (CoroutineLauncher.checkPermission(context, "android.permission.READ_CALENDAR") == 0) {
                val now = System.currentTimeMillis()
                val cursor = context.contentResolver.query(CalendarContract.Events.CONTENT_URI, arrayOf(CalendarContract.Events.DTSTART), "${CalendarContract.Events.DTSTART} >= ? AND ${CalendarContract.Events.DTSTART} <= ?", arrayOf((now - 2592000000L).toString(), now.toString()), null)
                // A single Calendar is reused for every row; DTSTART is epoch milliseconds, read
                // in the device's default time zone.
                val weekdayCalendar = Calendar.getInstance()
                var weekdayCount = 0
                cursor?.use {
                    while (it.moveToNext()) {
                        weekdayCalendar.timeInMillis = it.getLong(it.getColumnIndexOrThrow(CalendarContract.Events.DTSTART))
                        val day = weekdayCalendar.get(Calendar.DAY_OF_WEEK)
                        // DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7, so MONDAY..FRIDAY is
                        // 2..6 and weekends are excluded.
                        if (day in Calendar.MONDAY..Calendar.FRIDAY) weekdayCount++
                    }
                }
                weekdayCount
            } else -1
        }
    }
}
