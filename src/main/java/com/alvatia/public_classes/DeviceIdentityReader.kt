package com.alvatia.public_classes

import android.content.Context
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import com.google.android.gms.common.GoogleApiAvailabilityLight

/** The device-identity reads of the device profile, through the source's context. */
class DeviceIdentityReader(private val source: ContextSource) {
    private val context: Context get() = source.context
    private val collector get() = DeviceInfoCollector(source)

    fun getPackageName(): String = context.packageName
    fun getAndroidId(): String? = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
    fun getOperatorName(request: RequestContext): String =
        (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).networkOperatorName.orEmpty()
    fun getFilePath(): String = collector.filesDirPath
    fun androidSecurityPatch(): String = Build.VERSION.SECURITY_PATCH
    fun getBuildID(): String = Build.ID
    fun getBuildNumber(): String = Build.DISPLAY
    fun isDeveloperEnabled(): Boolean = Settings.Global.getInt(context.contentResolver, Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) != 0
    fun isGooglePlayServicesAvailable(): Boolean = GoogleApiAvailabilityLight.getInstance().isGooglePlayServicesAvailable(context) == 0
    fun isNFCAvailable(): Boolean = collector.hasNfc
    fun isNFCEnabled(): Boolean = collector.isNfcEnabled
    fun isOnCall(): Boolean = collector.isInCall
    fun getAudioMuteStatus(): Boolean = collector.isSilentAudio
    fun getProximitySensor(): Boolean = collector.hasProximitySensor
    /** The Android id when the two ways of reading it differ (a spoofed id). */
    fun getSpoofedIdentifiers(): Map<*, *> = collector.deviceIdentifiers

    val identifierSource = IdentifierSource()

    inner class IdentifierSource {
        /** The identifiers that can be read; one that cannot is left out. */
        fun fetch(request: RequestContext): Any? = IdentifierSnapshot(
            listOf<Pair<String, () -> String?>>("androidId" to ::getAndroidId, "gsfId" to { gsfId(source) }, "widevineDrmId" to { widevineDrmId(source) })
                .mapNotNull { (name, read) -> runCatching(read).getOrNull()?.let { name to it } }.toMap()
        )
    }
}
