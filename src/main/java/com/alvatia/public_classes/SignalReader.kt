/*
 * Picks one network reading by kind and returns it untyped: an Int, null, or a String.
 */
package com.alvatia.public_classes

import android.content.Context
import android.net.wifi.WifiManager
import android.telephony.TelephonyManager
import java.net.Inet6Address
import java.net.NetworkInterface

/** Reads a network signal for the device probe: [kind] 0 the Wi-Fi RSSI, 1 the mobile signal level, 2 the device's IPv6 address ("" when none). */
class SignalReader {
    /**
     * Any kind other than 0 or 1 takes the IPv6 branch, which skips loopback and link-local
     * addresses and cuts off a zone suffix; for example, 2001:db8::1%wlan0 becomes 2001:db8::1.
     */
    suspend fun getWifiLinkSpeed(context: Context, kind: Int): Any? = when (kind) {
        // Null when the Wi-Fi service or its connection info is missing.
        0 -> (context.applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager)?.connectionInfo?.rssi
        1 -> try {
            (context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)?.signalStrength?.level
        } catch (e: SecurityException) {
            // A missing phone permission makes this read throw SecurityException, which is
            // reported as null.
            null
        }
        else -> NetworkInterface.getNetworkInterfaces()?.toList().orEmpty()
            .flatMap { it.inetAddresses.toList() }
            .firstOrNull { it is Inet6Address && !it.isLoopbackAddress && !it.isLinkLocalAddress }
            ?.hostAddress?.substringBefore('%') ?: ""
    }
}
