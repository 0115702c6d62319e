/*
 * Runs inside OkHttp's interceptor chain. A request body is resealed only while CryptoKeys holds a
 * public key. A response is opened only while it holds a private key. A response body that does
 * not parse into a DTO with all three fields passes through as plain text. The keys are read on
 * every call, so setting them later affects the next request.
 */
package com.alvatia.public_classes

import com.calletor.models.EncryptedReqResDto
import com.google.gson.Gson
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okhttp3.RequestBody.Companion.toRequestBody
import okio.Buffer
import java.security.Key
import java.security.SecureRandom
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Carries every request body to the backend as an EncryptedReqResDto: the JSON sealed with a
 * fresh AES-256-GCM key, the key and IV wrapped with the backend's RSA public key. An answer that
 * comes back in the same form, wrapped for the app's key, is opened before Retrofit reads it.
 */
class AuthInterceptor : Interceptor {
    private val gson = Gson()
    private val json = "application/json; charset=utf-8".toMediaType()

    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        val body = request.body
        val publicKey = CryptoKeys.publicKey
        if (body != null && publicKey != null) {
            // The whole body is read into memory as UTF-8 so it can be sealed. The rebuilt request
            // keeps its method and headers and carries a JSON body.
            val plain = Buffer().also { body.writeTo(it) }.readUtf8()
            val sealed = gson.toJson(seal(plain, publicKey))
            request = request.newBuilder().method(request.method, sealed.toRequestBody(json)).build()
        }
        val response = chain.proceed(request)
        val privateKey = CryptoKeys.privateKey ?: return response
        // string() consumes the body, so every path below must give the response a new body. The
        // raw text is kept for the plain-text fallback.
        val text = response.body.string()
        val dto = try {
            gson.fromJson(text, EncryptedReqResDto::class.java)
        } catch (e: RuntimeException) {
            null
        }
        // Gson can leave non-null Kotlin fields null, which is why these checks are needed even
        // though the compiler calls them senseless.
        @Suppress("SENSELESS_COMPARISON")
        val opened = if (dto != null && dto.encryptedData != null && dto.encryptedKey != null && dto.encryptedIv != null) {
            open(dto, privateKey)
        } else text
        return response.newBuilder().body(opened.toResponseBody(json)).build()
    }

    private fun seal(plain: String, publicKey: Key): EncryptedReqResDto {
        // Each request gets a new 256-bit key and a random 12-byte IV, so no key and IV pair
        // repeats. GCM also appends a 128-bit tag to the data.
        val aesKey = KeyGenerator.getInstance("AES").apply { init(256) }.generateKey()
        val iv = ByteArray(12).also { SecureRandom().nextBytes(it) }
        val aes = Cipher.getInstance("AES/GCM/NoPadding")
        aes.init(Cipher.ENCRYPT_MODE, aesKey, GCMParameterSpec(128, iv))
        val rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding")
        rsa.init(Cipher.ENCRYPT_MODE, publicKey)
        val data = aes.doFinal(plain.toByteArray(Charsets.UTF_8))
        val wrappedKey = rsa.doFinal(aesKey.encoded)
        rsa.init(Cipher.ENCRYPT_MODE, publicKey)
        val wrappedIv = rsa.doFinal(iv)
        val encoder = Base64.getEncoder()
        // The arguments go in the order data, IV, key to match the DTO constructor.
        return EncryptedReqResDto(encoder.encodeToString(data), encoder.encodeToString(wrappedIv), encoder.encodeToString(wrappedKey))
    }

    private fun open(dto: EncryptedReqResDto, privateKey: Key): String {
        val decoder = Base64.getDecoder()
        val rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding")
        rsa.init(Cipher.DECRYPT_MODE, privateKey)
        val aesKey = SecretKeySpec(rsa.doFinal(decoder.decode(dto.encryptedKey)), "AES")
        // The key and IV are unwrapped with the same private key. A wrong key or altered data
        // makes doFinal throw, and that exception propagates out of intercept.
        val iv = rsa.doFinal(decoder.decode(dto.encryptedIv))
        val aes = Cipher.getInstance("AES/GCM/NoPadding")
        aes.init(Cipher.DECRYPT_MODE, aesKey, GCMParameterSpec(128, iv))
        return String(aes.doFinal(decoder.decode(dto.encryptedData)), Charsets.UTF_8)
    }
}
