package com.alvatia.public_classes

/** The SDK's key-store state: whether the key store was set up, and whether its RSA key pair is expected to exist. */
object CryptoFlags {
    @JvmField
    @Volatile
    var initFlag = false

    @JvmField
    @Volatile
    var keysExpected = false
}
