package com.alvatia.public_classes

import java.security.KeyFactory
import java.security.PrivateKey
import java.security.PublicKey

/** The RSA keys of the encrypted API: the backend's public key and the app's private key. */
object CryptoKeys {
    @JvmField
    @Volatile
    var initialized = false

    @JvmField
    val keyFactory: Lazy<KeyFactory> = lazy { KeyFactory.getInstance("RSA") }

    @JvmField
    var publicKey: PublicKey? = null

    @JvmField
    var privateKey: PrivateKey? = null
}
