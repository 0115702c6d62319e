/*
 * Defines two lazily read key strings; each provider getter runs on first access, under lazy's
 * default synchronized initialization.
 */
package com.alvatia.public_classes

import com.calletor.utils.NativeKeyProvider

/** The backend's public key and the app's private key, read once from the native key store. */
@JvmField
val publicKeyValue: Lazy<String> = lazy { NativeKeyProvider.instance.serverPublicKey }

@JvmField
val privateKeyValue: Lazy<String> = lazy { NativeKeyProvider.instance.appPrivateKey }
