/*
 * Produces one device fact as a string from a one-argument suspend lambda, chosen by kind: kind 0
 * gives the screen length group, 1 the screen size category, 2 the battery percentage, and any
 * other kind the current time formatted for the Asia/Kolkata zone. The repository is read from
 * holder when the body first runs. label is set to 1 before the answer is computed, so a later
 * resume only rethrows a failure or passes its value straight through.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "UNCHECKED_CAST")

package com.alvatia.public_classes

import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.os.BatteryManager
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import com.alvatia.public_classes.DeviceContext as DeviceRepositoryImpl
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda

/**
 * kind is fixed at construction and copied into every instance made by create and invoke, so the
 * same holder and choice carry over to each new run.
 */
class DeviceInfoCoroutine(
    @JvmField val holder: ContextSource,
    completion: Continuation<Any?>?,
    @JvmField val kind: Int
) : SuspendLambda(1, completion), Function1<Continuation<Any?>, Any?> {

    /**
     * 0 means the body has not run and 1 means it has started; any other value makes invokeSuspend
     * throw.
     */
    @JvmField
    var label: Int = 0

    override fun create(completion: Continuation<*>): Continuation<Unit> =
        DeviceInfoCoroutine(holder, completion as Continuation<Any?>, kind)

    override fun invoke(p1: Continuation<Any?>): Any? =
        DeviceInfoCoroutine(holder, p1, kind).invokeSuspend(Result.success(Unit))

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val result: Any? = result.value
        when (label) {
            // A failed start result aborts before the repository is read.
            0 -> ExceptionHelper.throwOnFailure(result)
            1 -> {
                ExceptionHelper.throwOnFailure(result)
                // On resume the incoming value is returned as it is, and the device is not read
                // again.
                return result
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        // The cast requires the lazily held value to be a DeviceContext; any other type throws
        // ClassCastException.
        val repository = holder.deviceRepository.value as DeviceRepositoryImpl
        label = 1
        return when (kind) {
            0 -> screenLayoutGroup(repository)
            1 -> screenSizeCategory(repository)
            2 -> {
                val intentFilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
                // A null receiver only reads the sticky battery broadcast
                val batteryStatus: Intent? =
                    repository.context.registerReceiver(null, intentFilter)

                // When no sticky battery broadcast is available, both level and scale stay at -1.
                val level = batteryStatus?.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) ?: -1
                val scale = batteryStatus?.getIntExtra(BatteryManager.EXTRA_SCALE, -1) ?: -1

                // Level is scaled to a percentage and then truncated: level 57 of scale 100 gives
                // "57%", and level 45 of scale 200 gives 22.5, which becomes "22%".
                val batteryPercentage = (level.toFloat() / scale.toFloat() * 100).toInt()
                "${batteryPercentage}%"
            }
            else -> run {
                val calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Kolkata"))
                val dateFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                // SimpleDateFormat formats in its own time zone, not the calendar's, so the zone
                // has to be set here as well.
                dateFormat.timeZone = TimeZone.getTimeZone("Asia/Kolkata")
                dateFormat.format(calendar.time)
            }
        }
    }

    private fun screenLayoutGroup(repository: DeviceRepositoryImpl): String {
        val screenLayout = repository.context.resources.configuration.screenLayout
        // Only the long-screen bits are compared, so an undefined value gives an empty string.
        return when (screenLayout and Configuration.SCREENLAYOUT_LONG_MASK) {
            Configuration.SCREENLAYOUT_LONG_NO -> "NORMAL"
            Configuration.SCREENLAYOUT_LONG_YES -> "LONG"
            else -> ""
        }
    }

    private fun screenSizeCategory(repository: DeviceRepositoryImpl): String {
        val screenLayout = repository.context.resources.configuration.screenLayout
        // Masking keeps only the size bits, so an undefined or unlisted size returns an empty
        // string.
        return when (screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) {
            Configuration.SCREENLAYOUT_SIZE_SMALL -> "SMALL"
            Configuration.SCREENLAYOUT_SIZE_NORMAL -> "NORMAL"
            Configuration.SCREENLAYOUT_SIZE_LARGE -> "LARGE"
            Configuration.SCREENLAYOUT_SIZE_XLARGE -> "XLARGE"
            else -> ""
        }
    }
}
