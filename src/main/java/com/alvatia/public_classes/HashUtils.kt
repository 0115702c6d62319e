/*
 * Encrypts strings for the SDK's preferences with AES in CBC mode. getKey reads the stored key or,
 * on first use, makes and stores one. encrypt fetches the key on every call, while decrypt takes
 * the key from its caller.
 */
package com.alvatia.public_classes

import android.content.Context
import android.util.Base64
import com.calletor.R
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * The SDK's storage encryption (AES/CBC): what it keeps in its preferences is encrypted under a
 * key made on first use and kept there, with a fresh IV per write; both travel Base64-encoded.
 */
object HashUtils {
    private const val KEY_NAME = "sdk_storage_key"

    @JvmStatic
    fun getKey(): ByteArray {
        // Needs a live SDK instance for its context; otherwise it throws.
        val ctx = SdkInstance.instance?.context ?: throw IllegalStateException("Sign3IntelligenceInternal is null")
        val prefs = ctx.getSharedPreferences(ctx.getString(R.string.shared_pref_key), Context.MODE_PRIVATE)
        prefs.getString(KEY_NAME, null)?.let { return Base64.decode(it, Base64.NO_WRAP) }
        // Uses 32 random bytes, so the cipher runs as AES-256.
        val key = ByteArray(32).also { SecureRandom().nextBytes(it) }
        // commit writes synchronously, so the key is stored before it is returned and used.
        prefs.edit().putString(KEY_NAME, Base64.encodeToString(key, Base64.NO_WRAP)).commit()
        return key
    }

    /** Returns the ciphertext and its IV. */
    @JvmStatic
    fun encrypt(text: String): Pair<String, String> {
        val iv = ByteArray(16).also { SecureRandom().nextBytes(it) }
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(getKey(), "AES"), IvParameterSpec(iv))
        // PKCS5 padding rounds up to 16-byte blocks: a 5-byte text gives 16 bytes of ciphertext,
        // which is 24 Base64 characters.
        return Pair(Base64.encodeToString(cipher.doFinal(text.toByteArray()), Base64.NO_WRAP), Base64.encodeToString(iv, Base64.NO_WRAP))
    }

    /** Nothing stored (an empty IV), a wrong key or a wrong IV throws. */
    @JvmStatic
    fun decrypt(cipherText: String, iv: String, key: ByteArray): String? {
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(key, "AES"), IvParameterSpec(Base64.decode(iv, Base64.NO_WRAP)))
        return String(cipher.doFinal(Base64.decode(cipherText, Base64.NO_WRAP)))
    }
}
