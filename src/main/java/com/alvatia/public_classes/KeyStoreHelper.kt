/*
 * Reads the private key under a fixed alias from the Android key store; getKey gives null when the
 * alias has no entry.
 */
package com.alvatia.public_classes

import java.security.KeyStore
import java.security.PrivateKey

/** The SDK's RSA key pair in the Android key store. */
object KeyStoreHelper {
    fun loadPrivateKey(): PrivateKey? {
        val keyStore = KeyStore.getInstance("AndroidKeyStore")
        keyStore.load(null)
        return keyStore.getKey("Sign3RSAKey", null) as PrivateKey?
    }
}
