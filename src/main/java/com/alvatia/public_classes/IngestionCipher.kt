/*
 * Encrypts and decrypts wire text with a fresh random key per request and a fresh random IV per
 * message. IV and ciphertext are packed into one Base64 string.
 */
package com.alvatia.public_classes

import android.util.Base64
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * The SDK's wire encryption (AES-256-GCM): a body is Base64 of a 12-byte IV followed by the
 * ciphertext and its 128-bit tag, under a 32-byte key made for each request.
 */
object IngestionCipher {
    @JvmStatic
    fun generateKey(): ByteArray = ByteArray(32).also { SecureRandom().nextBytes(it) }

    @JvmStatic
    fun encrypt(text: String, key: ByteArray): String {
        // Drawing a new IV on every call means two messages under one key never share an IV, which
        // GCM requires.
        val iv = ByteArray(12).also { SecureRandom().nextBytes(it) }
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"), GCMParameterSpec(128, iv))
        return Base64.encodeToString(iv + cipher.doFinal(text.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
    }

    @JvmStatic
    fun decrypt(body: String, key: ByteArray): String {
        val bytes = Base64.decode(body, Base64.NO_WRAP)
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        // The first 12 decoded bytes are the IV and the rest is ciphertext plus tag. doFinal
        // throws AEADBadTagException when the key or the data does not match.
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(key, "AES"), GCMParameterSpec(128, bytes, 0, 12))
        return String(cipher.doFinal(bytes, 12, bytes.size - 12), Charsets.UTF_8)
    }
}
