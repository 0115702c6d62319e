/*
 * Reads the battery level from the sticky ACTION_BATTERY_CHANGED broadcast. Registering with a
 * null receiver returns the last broadcast and leaves nothing registered.
 */
package com.alvatia.public_classes

import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager

object SensorCommand {
    object SystemInfo {
        /** The battery level in percent from the sticky battery broadcast; 0.0 when it cannot be read. */
        fun getBatteryLevel(): Double {
            val context = SdkInstance.instance?.workerLazy?.value ?: return 0.0
            val status = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED)) ?: return 0.0
            val level = status.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
            val scale = status.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
            // For example, level 45 on scale 100 gives 45.0, and level 3 on scale 4 gives 75.0. A
            // missing or negative level, or a scale of zero or less, gives 0.0.
            return if (level < 0 || scale <= 0) 0.0 else level * 100.0 / scale
        }
    }
}
