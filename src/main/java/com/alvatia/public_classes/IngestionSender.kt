/*
 * Sends SDK data to a backend API and reads its encrypted replies. Each upload serializes a
 * request with Gson, Base64-encodes the JSON, encrypts it through IngestionCipher and posts the
 * key in Base64 beside the ciphertext; the key is generated per call, or supplied by the caller
 * for integrity tokens. Replies are decrypted with a key taken from the Base64 TENANT-ID response
 * header, then parsed into result objects or written to shared preferences. Outcomes are wrapped
 * in IngestionResult, with status 1 on success paths and 2 with a message on failure paths.
 * Anything thrown during a call is retried by calling the same method again with a higher attempt
 * count.
 */
package com.alvatia.public_classes

import android.content.Context
import android.os.Build
import android.util.Base64
import androidx.core.content.ContextCompat
import com.calletor.R
import com.alvatia.intelligence.analytics.event.FunctionMetric
import com.alvatia.intelligence.analytics.event.SdkError
import com.alvatia.public_classes.common.IntelligenceResponse
import java.security.SecureRandom
import com.alvatia.public_classes.SdkInstance as IntelligenceSdk
import com.alvatia.public_classes.IngestionResult as Resource
import com.alvatia.public_classes.IngestionCipher as HashTableOps
import com.alvatia.public_classes.EncryptionSettings as FeatureFlags
import com.alvatia.public_classes.AppIntegrityBody as IntegrityRequest

object IngestionSender {
    /**
     * The API client is read from RetroFitInstance only on first access through apiService, so no
     * network client is built until a request is made.
     */
    val apiLazy: Lazy<IngestionApi> = lazy { RetroFitInstance.api }

    fun isInternetAvailable(): Boolean {
        // The SDK instance's workerLazy value is the Context. Without an instance this returns
        // false straight away, and no permission lookup happens.
        val appContext: Context = IntelligenceSdk.instance?.workerLazy?.value ?: return false
        // Only the result of ContextCompat.checkSelfPermission for INTERNET is checked: 0 is
        // PERMISSION_GRANTED. Network state is never queried.
        return ContextCompat.checkSelfPermission(appContext, "android.permission.INTERNET") == 0
    }


    /**
     * Delegates to apiLazy, so every caller shares one client instance.
     */
    val apiService: IngestionApi
        get() = apiLazy.value

    /**
     * Branch order decides the result: any device above API 26 (O) gets v4 whatever the method
     * name. For example, on API 30 any method name gives v4. On API 26, "getConfig" gives v1 and
     * "" gives v3. Callers that pass "" therefore get v3 only on O and below.
     */
    fun selectApiVersion(method: String): String = when {
        Build.VERSION.SDK_INT > Build.VERSION_CODES.O -> "v4"
        method.contains("getConfig")           -> "v1"
        method.contains("pushEvent")           -> "v1"
        method.contains("sendAppIntegrityToken") -> "v1"
        else                                       -> "v3"
    }

    /**
     * Starting from attempt 0, an exception leads to recursive calls with attempts 1, 2 and 3.
     * That allows up to four requests before the default config is returned.
     */
    suspend fun fetchConfig(attempt: Int): Resource<Any?> {
        return try {
            val p = IntelligenceSdk.instance
            // Without an SDK instance there is no Gson or context, so the call returns status 2
            // with null data instead of defaults.
            if (p == null) return Resource(null, 2, "Sign3IntelligenceInternal is null")

            if (!isInternetAvailable()) {
                // The permission check runs before any request, so the default config values come
                // back with status 2 without touching the network.
                return Resource(ConfigRepository.defaultValues(), 2, "Please check your internet connection")
            }

            val response = apiService.getConfig(
                apiVersion = selectApiVersion("getConfig")
            )

            if (response.isSuccessful && response.body() != null) {

                // The TENANT-ID header carries the Base64 decryption key for the body. Decoding
                // failures land in the catch block and count as an attempt.
                val key = android.util.Base64.decode(response.headers()["TENANT-ID"], android.util.Base64.NO_WRAP)
                val decrypted = HashTableOps.decrypt(response.body()!!, key)
                // Only when encryption settings are on is the plaintext config re-encrypted with
                // HashUtils and stored with its IV and the fetch time.
                if(FeatureFlags.enabled) {
                    val (encryptedPayload, encryptedIv) = HashUtils.encrypt(decrypted)

                    // commit() writes synchronously, so the stored config and timestamp are in
                    // place before refreshSession runs.
                    p.workerLazy.value.getSharedPreferences(
                        p.workerLazy.value.getString(R.string.shared_pref_key),
                        Context.MODE_PRIVATE
                    ).edit()
                        .putString(
                            p.workerLazy.value.getString(R.string.encrypted_config_key),
                            encryptedPayload
                        )
                        .putString(
                            p.workerLazy.value.getString(R.string.encrypted_config_iv_key),
                            encryptedIv
                        )
                        .putLong(
                            p.workerLazy.value.getString(R.string.config_last_fetch_time_key),
                            System.currentTimeMillis()
                        )
                        .commit()

                    p.refreshSession(8)
                }

                // The config is parsed from the decrypted plaintext whether or not it was also
                // stored encrypted.
                val decodedConfig = p.gson.fromJson(decrypted, ConfigValues::class.java)
                return Resource(decodedConfig, 1, null)
            } else {
                // A non-2xx status or empty body falls back to default config values, with the
                // HTTP code in the message.
                return Resource(
                    ConfigRepository.defaultValues(),
                    2,
                    "Get Config Failed: ${response.code()}"
                )
            }

        } catch (t: Throwable) {
            val err = Result.failure<Unit>(t).exceptionOrNull() ?: return Resource(null, 2, "Unknown Error Occured")
            val errMsg = err.message.toString()

            return if (attempt < 3) {
                // Retry logic, passing the incremented count
                fetchConfig(attempt + 1)
            } else {
                // The error is reported only after the last retry. Earlier failures are silent.
                SdkError("Api", "configApiFailed : $errMsg")
                IntelligenceSdk.instance
                Resource(ConfigRepository.defaultValues(), 2, errMsg)
            }
        }
    }

    /**
     * Unlike the other uploads, the encryption key bs comes from the caller and is sent back to
     * the server in Base64.
     */
    suspend fun sendIntegrityToken(
        emb: RequestContext?,
        w: IntegrityRequest,
        bs: ByteArray,
        attempt: Int
    ): Resource<Any?> {
        return try {
            val p = IntelligenceSdk.instance
            if (p == null) return Resource(null, 2, "Sign3IntelligenceInternal is null")

            val json = p.gson.toJson(w)
            val bytes = json.toByteArray()

            // Timing covers both the Base64 encoding and the encryption. The nanosecond duration
            // is recorded with the request id, or null when emb is null.
            val encStartNs = System.nanoTime()

            val encoded =
                bytes.let { android.util.Base64.encodeToString(it, android.util.Base64.NO_WRAP) }
            val encrypted = HashTableOps.encrypt(encoded, bs)
            val encNs = System.nanoTime() - encStartNs
            FunctionMetric("En", encNs, emb?.requestId)

            val apiVersion = selectApiVersion("sendAppIntegrityToken")

            val bsKey = Base64.encodeToString(bs, Base64.NO_WRAP)
            val response = apiService.sendIntegrityToken(
                apiVersion,
                bsKey,
                encrypted
            )

            if (isInternetAvailable()) {
                if (response.isSuccessful && response.body() != null) {
                    val responseData = response.body()!!

                    val key = android.util.Base64.decode(response.headers()["TENANT-ID"], android.util.Base64.NO_WRAP)
                    val decStartNs = System.nanoTime()

                    val decrypted = HashTableOps.decrypt(responseData, key)
                    val decNs = System.nanoTime() - decStartNs
                    FunctionMetric("Dn", decNs, emb?.requestId)

                    // The decrypted text may be a JSON string wrapped in quotes with escaped inner
                    // quotes. Leading and trailing quote runs are stripped, then \" becomes ". For
                    // example, "{\"ok\":true}" becomes {"ok":true}, which Gson can parse.
                    val strippedJson = decrypted.replace("^\"+|\"+$".toRegex(), "")
                    val cleanJson = strippedJson.replace("\\\"", "\"")
                    val integrityData: AppIntegrityResult =
                        p.gson.fromJson(cleanJson, AppIntegrityResult::class.java)
                    Resource(integrityData, 1, null)
                } else {
                    Resource(null, 2, "App Integrity check failed: ${response.code()}")
                }
            } else {
                Resource(null, 2, "Please check your internet connection")
            }

        } catch (t: Throwable) {
            val err = Result.failure<Unit>(t).exceptionOrNull() ?: return Resource(null, 2, "Unknown Error Occured")
            val errMsg = err.message.toString()

            // With attempt < 1, a call started at 0 makes at most two requests; a call started at
            // 1 or higher never retries.
            return if (attempt < 1) {
                sendIntegrityToken(emb, w, bs, attempt + 1)
            } else {
                Resource(null, 2, errMsg)
            }
        }
    }

    /**
     * The instance is passed in rather than read from SdkInstance, and the caller may pass null,
     * which returns status 2 without sending anything.
     */
    suspend fun sendAppLog(
        emb: RequestContext?,
        kl: AppLog,
        p: IntelligenceSdk?,
        attempt: Int
    ): Resource<Any?> {
        return try {
            if (p == null) return Resource(null, 2, "Sign3IntelligenceInternal is null")

            val bs = HashTableOps.generateKey()
            val json = p.gson.toJson(kl)
            val bytes = json.toByteArray()

            val encStartNs = System.nanoTime()

            val encoded =
                bytes.let { android.util.Base64.encodeToString(it, android.util.Base64.NO_WRAP) }
            val encrypted = HashTableOps.encrypt(encoded, bs)
            val encNs = System.nanoTime() - encStartNs
            FunctionMetric("En", encNs, emb?.requestId)

            // Version selection uses the integrity-token name, so on O and below this upload also
            // resolves to v1, and above O to v4.
            val apiVersion = selectApiVersion("sendAppIntegrityToken")

            val bsKey = Base64.encodeToString(bs, Base64.NO_WRAP)
            val response = apiService.sendAppLog(
                apiVersion,
                bsKey,
                encrypted
            )

            if (isInternetAvailable()) {
                if (response.isSuccessful && response.body() != null) {
                    val responseData = response.body()!!

                    // Success carries no data; the status alone tells the caller the log was
                    // accepted.
                    Resource(null, 1, null)
                } else {
                    Resource(null, 2, "App Log failed: ${response.code()}")
                }
            } else {
                Resource(null, 2, "Please check your internet connection")
            }

        } catch (t: Throwable) {
            val err = Result.failure<Unit>(t).exceptionOrNull() ?: return Resource(null, 2, "Unknown Error Occured")
            val errMsg = err.message.toString()

            return if (attempt < 1) {
                sendAppLog(emb, kl, p, attempt + 1)
            } else {
                Resource(null, 2, errMsg)
            }
        }
    }

    /**
     * The request object is changed in place: clientParams and configVersion are overwritten
     * before serializing, so a retry re-sends the updated object.
     */
    suspend fun sendIntelligenceData(
        emb: RequestContext?,
        l: ConfigRequest,
        s: String,
        attempt: Int,
        p: IntelligenceSdk
    ): Resource<Any?> {
        return try {
            l.clientParams = buildClientParams(s, p)
            // The loaded remote config's version code wins. The request keeps its own
            // configVersion only when no config is loaded.
            l.configVersion = RemoteConfigManager.config?.versionCode() ?: l.configVersion
            val bs = HashTableOps.generateKey()
            val json = p.gson.toJson(l)
            val bytes = json.toByteArray()

            val encStartNs = System.nanoTime()

            val encoded =
                bytes.let { android.util.Base64.encodeToString(it, android.util.Base64.NO_WRAP) }
            val encrypted = HashTableOps.encrypt(encoded, bs)
            val encNs = System.nanoTime() - encStartNs
            FunctionMetric("En", encNs, emb?.requestId)

            val apiVersion = selectApiVersion("")

            val bsKey = Base64.encodeToString(bs, Base64.NO_WRAP)
            val response = apiService.sendIntelligence(
                apiVersion,
                bsKey,
                encrypted,
                s
            )
            val code = response.code()

            if (isInternetAvailable()) {
                if (response.isSuccessful && response.body() != null) {
                    val responseData = response.body()!!
                    val key = android.util.Base64.decode(response.headers()["TENANT-ID"], android.util.Base64.NO_WRAP)
                    val decStartNs = System.nanoTime()

                    val decrypted = HashTableOps.decrypt(responseData, key)
                    val decNs = System.nanoTime() - decStartNs
                    FunctionMetric("Dn", decNs, emb?.requestId)

                    val gson = p.gson
                    val t = p.workerLazy
                    // The same decrypted JSON is parsed twice: first as BehaviouralResponse for
                    // the flags stored locally, and later as IntelligenceResponse for the caller.
                    val behaviour = gson.fromJson(decrypted, BehaviouralResponse::class.java)

                    // A fresh random 16-byte IV is drawn for every response. It is stored in
                    // Base64 under internal_data_iv next to the ciphertext it was used for.
                    val random = SecureRandom()
                    val internalIv = ByteArray(16)
                    random.nextBytes(internalIv)

                    val sharedPref =
                        (t.value.getSharedPreferences(
                            t.value.getString(R.string.shared_pref_key), Context.MODE_PRIVATE
                        )).edit()

                    // Internal data is stored only when isEncrypted is exactly true; null counts
                    // as false, and the previously stored values are left untouched.
                    if (behaviour.isEncrypted == true) {

                        // When the server sends no internalData, both the data and IV entries are
                        // written as empty strings.
                        val internalData = if (behaviour.internalData != null) {
                            CryptoUtils.encrypt(behaviour.internalData, internalIv)
                        } else {
                            ""
                        }
                        sharedPref.putString(
                            t.value.getString(R.string.internal_data),
                            internalData
                        )
                        sharedPref.putString(
                            t.value.getString(R.string.internal_data_iv),
                            if (behaviour.internalData != null) {
                                Base64.encodeToString(internalIv, Base64.NO_WRAP)
                            } else {
                                ""
                            }
                        )
                    }
                    // A missing behaviouralEnabled flag is stored as false, so the flag is
                    // rewritten on every successful response.
                    val bEnabled = behaviour.behaviouralEnabled == true
                    sharedPref.putBoolean(
                        t.value.getString(R.string.behavioural_enabled),
                        bEnabled
                    )
                    // apply() writes asynchronously, unlike the commit() in fetchConfig, so the
                    // method continues before the write reaches disk.
                    sharedPref.apply()
                    if (behaviour.configChanged == true) {
                        // With no config loaded the local version counts as 0. Any nonzero server
                        // version then triggers a refetch.
                        val myConfig = (RemoteConfigManager.config?.version() ?: 0)
                        if (behaviour.configVersion != myConfig) {
                            // The refetch runs inline and its result is discarded. Its only
                            // effects are the storage and session refresh that fetchConfig
                            // performs when encryption settings are on.
                            fetchConfig(0)
                        }
                    }
                    val intelligenceData: IntelligenceResponse =
                        gson.fromJson(decrypted, IntelligenceResponse::class.java)
                    Resource(intelligenceData, 1, null)
                } else {
                    Resource(null, 2, "Intelligence failed: $code")
                }
            } else {
                Resource(null, 2, "Please check your internet connection")
            }

        } catch (t: Throwable) {
            val err = Result.failure<Unit>(t).exceptionOrNull() ?: return Resource(null, 2, "Unknown Error Occured")
            val errMsg = err.message.toString()

            return if (attempt < 1) {
                sendIntelligenceData(emb, l, s, attempt + 1, p)
            } else {
                Resource(null, 2, errMsg)
            }
        }
    }

    /**
     * The request's clientParams are overwritten in place before it is serialized; its
     * configVersion is left as it is.
     */
    suspend fun sendBehaviouralData(
        emb: RequestContext?,
        q: AndroidBehaviouralRequest,
        s: String,
        attempt: Int,
        p: IntelligenceSdk
    ): Resource<Any?> {
        return try {

            q.clientParams = buildClientParams(s, p)

            val bs = HashTableOps.generateKey()
            val json = p.gson.toJson(q)
            val bytes = json.toByteArray()

            val encStartNs = System.nanoTime()

            val encoded =
                bytes.let { android.util.Base64.encodeToString(it, android.util.Base64.NO_WRAP) }
            val encrypted = HashTableOps.encrypt(encoded, bs)
            val encNs = System.nanoTime() - encStartNs
            FunctionMetric("En", encNs, emb?.requestId)

            val apiVersion = selectApiVersion("")

            val bsKey = Base64.encodeToString(bs, Base64.NO_WRAP)
            val response = apiService.sendBehaviouralData(
                apiVersion,
                bsKey,
                encrypted,
                s
            )

            val code = response.code()

            if (isInternetAvailable()) {
                if (response.isSuccessful && response.body() != null) {
                    val responseData = response.body()!!
                    val key = android.util.Base64.decode(response.headers()["TENANT-ID"], android.util.Base64.NO_WRAP)
                    val decStartNs = System.nanoTime()

                    HashTableOps.decrypt(responseData, key)
                    val decNs = System.nanoTime() - decStartNs
                    FunctionMetric("Dn", decNs, emb?.requestId)
                    // Success returns the integer 200 as data, not anything from the decrypted
                    // body.
                    Resource(200, 1, null)
                } else {
                    Resource(null, 2, "TAG_Behavioural failed: $code")
                }
            } else {
                Resource(null, 2, "Please check your internet connection")
            }

        } catch (t: Throwable) {
            val err = Result.failure<Unit>(t).exceptionOrNull() ?: return Resource(null, 2, "Unknown Error Occured")
            val errMsg = err.message.toString()

            return if (attempt < 1) {
                sendBehaviouralData(emb, q, s, attempt + 1, p)
            } else {
                Resource(null, 2, errMsg)
            }
        }
    }

    /**
     * Prepares the request the same way sendIntelligenceData does, but builds the caller's
     * IntelligenceResponse locally from IntelligenceDetails instead of parsing it from the
     * server's JSON.
     */
    suspend fun fetchIntelligence(
        emb: RequestContext?,
        l: ConfigRequest,
        s: String,
        attempt: Int,
        p: IntelligenceSdk
    ): Resource<Any?> {
        return try {

            l.clientParams = buildClientParams(s, p)
            l.configVersion = RemoteConfigManager.config?.versionCode() ?: l.configVersion
            val bs = HashTableOps.generateKey()
            val json = p.gson.toJson(l)
            val bytes = json.toByteArray()

            val encStartNs = System.nanoTime()

            val encoded =
                bytes.let { android.util.Base64.encodeToString(it, android.util.Base64.NO_WRAP) }
            val encrypted = HashTableOps.encrypt(encoded, bs)
            val encNs = System.nanoTime() - encStartNs
            FunctionMetric("En", encNs, emb?.requestId)

            val apiVersion = selectApiVersion("")

            val bsKey = Base64.encodeToString(bs, Base64.NO_WRAP)
            val response = apiService.fetchIntelligence(
                apiVersion,
                bsKey,
                encrypted,
                s
            )
            val code = response.code()
            if (isInternetAvailable()) {
                if (response.isSuccessful && response.body() != null) {
                    val responseData = response.body()!!
                    val key = android.util.Base64.decode(response.headers()["TENANT-ID"], android.util.Base64.NO_WRAP)
                    val decStartNs = System.nanoTime()

                    val decrypted = HashTableOps.decrypt(responseData, key)
                    val decNs = System.nanoTime() - decStartNs
                    FunctionMetric("Dn", decNs, emb?.requestId)

                    // Only the device flags and reference in IntelligenceDetails feed the result
                    // built below. A null flag maps to false.
                    val details = p.gson.fromJson(decrypted, IntelligenceDetails::class.java)

                    // Built from the device flags the server read from the request's own device
                    // params; deviceId is the server's reference, and sessionId comes from the SDK
                    // session. What the fetch does not carry stays null, false or -1.
                    val intelligenceData = IntelligenceResponse(
                        sessionId = p.sessionId,
                        requestId = l.requestId,
                        clientUserIds = null,
                        newDevice = details.newDevice == true,
                        deviceId = details.reference,
                        vpn = false,
                        proxy = false,
                        emulator = details.isEmulator == true,
                        remoteAppProviders = false,
                        remoteAppProvidersCount = 0,
                        mirroredScreen = false,
                        cloned = false,
                        geoSpoofed = false,
                        rooted = details.isRooted == true,
                        ip = null,
                        ipDetails = null,
                        hooking = details.isHooked == true,
                        factoryReset = false,
                        appTampering = details.isTampered == true,
                        simInfo = null,
                        gpsLocation = null,
                        deviceRiskScore = -1f,
                        sessionRiskScore = -1f,
                        factoryResetTime = -1L,
                        deviceMeta = null,
                        appAnalytics = null,
                        appliedRules = null,
                        genuineInstall = false,
                        harmfulAppDetected = false,
                        blacklistedDevice = false,
                        developerOptionsEnabled = details.isDevOptOn == true,
                        usbDebugging = details.isDebuggable == true,
                        wirelessDebugging = false,
                        unsecuredWifi = false,
                        keyloggerDetected = false,
                        ruleAction = null
                    )

                    p.gson.toJson(details)
                    Resource(intelligenceData, 1, null)
                } else {
                    Resource(null, 2, "Intelligence failed: $code")
                }
            } else {
                // Unlike the other methods, the offline message also carries the HTTP code of the
                // request that was already made.
                Resource(null, 2, "Please check your internet connection $code")
            }

        } catch (t: Throwable) {
            val err = Result.failure<Unit>(t).exceptionOrNull() ?: return Resource(null, 2, "Unknown Error Occured")
            val errMsg = err.message.toString()

            // The same request object, with its overwritten clientParams and configVersion, is
            // passed to the retry.
            return if (attempt < 1) {
                fetchIntelligence(emb, l, s, attempt + 1, p)
            } else {
                Resource(null, 2, errMsg)
            }
        }
    }

    /** The client's parameters as the SDK's options give them (enum values by name), for every upload type. */
    fun buildClientParams(type: String, p: IntelligenceSdk): DeviceInfo2 = p.options.let { o ->
        DeviceInfo2(o?.phoneNumber, o?.userId, o?.phoneInputType?.name, o?.otpInputType?.name, o?.userEventType?.name, o?.sessionId, o?.merchantId, o?.additionalAttributes)
    }
}
