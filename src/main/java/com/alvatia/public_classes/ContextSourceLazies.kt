package com.alvatia.public_classes

/** The DeviceContext behind a ContextSource, as the collectors read it: the source itself when it is one. */
val ContextSource.contextLazy: Lazy<DeviceContext>
    get() = lazyOf(this as? DeviceContext ?: DeviceContext(context))
val ContextSource.deviceProbe: Lazy<DeviceContext> get() = contextLazy
val ContextSource.deviceRepository: Lazy<DeviceContext> get() = contextLazy

private val secureScreenMap = HashMap<String, Boolean>()

/** The screens seen with FLAG_SECURE set, shared by every collector. */
val DeviceContext.Companion.secureScreens: HashMap<String, Boolean> get() = secureScreenMap

/** The Android id read a second way, straight from the settings provider (else through Settings.Secure), to compare with the usual read. */
fun readAndroidId(context: android.content.Context): String? =
    try {
        context.contentResolver.query(android.provider.Settings.Secure.CONTENT_URI, arrayOf("value"), "name=?", arrayOf("android_id"), null)
            ?.use { if (it.moveToFirst()) it.getString(0) else null }
    } catch (e: Exception) {
        null
    } ?: android.provider.Settings.Secure.getString(context.contentResolver, android.provider.Settings.Secure.ANDROID_ID)
val ContextSource.repository: Lazy<DeviceContext> get() = contextLazy

private val signalReader = SignalReader()

/** The network signal reader the device probe asks for Wi-Fi, mobile and IPv6 values. */
val DeviceContext.wifiLinkReader: SignalReader get() = signalReader
