/*
 * Holds the process-wide remote config and answers feature-switch queries from it. loadConfig
 * fills config either from an encrypted copy in shared preferences or from a packaged encrypted
 * resource, which it then re-encrypts and stores. Every path of loadConfig that returns normally
 * completes configStore, which releases callers of fetchConfigSuspend. fetchConfig later replaces
 * config with the result of a network request. The query methods read config through getConfigMap
 * or currentConfig and fall back to defaults while it is null, so they can be called before
 * loading finishes.
 */
package com.alvatia.public_classes

import android.content.Context
import android.os.Build
import android.util.Base64
import com.calletor.R
import com.alvatia.intelligence.analytics.event.SdkError
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking

object RemoteConfigManager {

    val scope = CoroutineScope(Dispatchers.IO)

    /**
     * Null until loadConfig or fetchConfig assigns it. While it is null, getConfigMap uses the
     * ConfigRepository defaults and currentConfig uses an empty ConfigSnapshot.
     */
    var config: ConfigValues? = null
    /**
     * fetchConfigSuspend waits on this. It is completed when loadConfig finishes, including when
     * the stored config is restored.
     */
    private val configStore = CompletableDeferred<Unit>()

    private val debugFlag = MutableStateFlow(false)

    @Volatile
    var configLoaded : Boolean = false

    /**
     * Returns the mutable flow itself, so any caller can both observe the debug flag and change
     * it.
     */
    @JvmStatic
    fun getDebugFlag(): MutableStateFlow<Boolean> = debugFlag
/**
     * Restores the config from its encrypted copy in shared preferences. If that fails, decrypts
     * the packaged config and stores it encrypted in shared preferences.
     */
    @JvmStatic
    fun loadConfig() {
        var configJson = ""
        var configRestored = false
        val sdk = SdkInstance.instance
        if (sdk != null) {
            val context: Context = sdk.workerLazy.value
            val configReady = SdkFlags.configReady
            if (configReady) {
                // runBlocking holds the calling thread until restoreConfig returns, so loadConfig
                // blocks whichever thread calls it.
                runBlocking { configRestored = sdk.restoreConfig() }
            }
            // A successful restore completes configStore and returns at once, skipping both
            // decryption paths.
            if (configRestored) {
                configStore.complete(Unit)
                return
            }
            // When configReady is false, restore and decryption are both skipped and only a
            // "Config Not Ready" SdkError is raised.
            if (configReady) {
                try {
                    // Reads the cipher text and its IV from the same preferences file and keys
                    // that the fallback path below writes to.
                    val enc = context.getSharedPreferences(
                        context.getString(R.string.shared_pref_key),
                        Context.MODE_PRIVATE
                    ).getString(context.getString(R.string.encrypted_config_key), "")
                    val iv = context.getSharedPreferences(
                        context.getString(R.string.shared_pref_key),
                        Context.MODE_PRIVATE
                    ).getString(context.getString(R.string.encrypted_config_iv_key), "")
                    val decryptedJson = HashUtils.decrypt(
                        enc.toString(),
                        iv.toString(),
                        HashUtils.getKey()
                    )
                    if (decryptedJson != null) {
                        // Removes every backslash and any surrounding double quotes, so a stored
                        // value like "{\"a\":1}" with its outer quotes becomes {"a":1} before
                        // parsing.
                        configJson = decryptedJson.replace("\\", "").trim('"')
                    }
                    config = sdk.gson.fromJson(configJson, ConfigValues::class.java)
                    sdk.gson.toJson(config)

                } catch (e: Exception) {
                    // Any exception while reading, decrypting or parsing the stored copy lands
                    // here and falls back to the packaged config.
                    try {
                        var encryptedConfig: String = ""
                        var key = ""
                        // Only versions strictly above Android O use the sha256Config resource
                        // with the primary key parts. O and older use the config resource with the
                        // legacy parts.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
                            encryptedConfig =
                                context.resources.getString(R.string.sha256Config)
                            // The five parts are joined in this order and Base64-decoded at the
                            // decrypt call, so reordering them yields a different key.
                            key = listOf(
                                ConfigKeyParts.primaryPart1,
                                ConfigKeyParts.primaryPart2,
                                ConfigKeyParts.primaryPart3,
                                ConfigKeyParts.primaryPart4, ConfigKeyParts.primaryPart5
                            ).joinToString("")
                        } else {
                            encryptedConfig = context.resources.getString(R.string.config)
                            key = listOf(
                                ConfigKeyParts.legacyPart1, ConfigKeyParts.legacyPart2,
                                ConfigKeyParts.legacyPart3,
                                ConfigKeyParts.legacyPart4,
                                ConfigKeyParts.legacyPart5
                            ).joinToString("")
                        }
                        val decryptedConfig = StringUtils2.decrypt(
                            encryptedConfig,
                            Base64.decode(key, Base64.NO_WRAP)
                        )
                        config = sdk.gson.fromJson(decryptedConfig, ConfigValues::class.java)
                        sdk.gson.toJson(config)
                        // The first element is stored as the cipher text and the second as the IV,
                        // under the same keys the restore path above reads.
                        val encryptedData: Pair<String, String> =
                            HashUtils.encrypt(decryptedConfig)


                        // commit writes synchronously, so the stored copy is on disk before
                        // configStore completes.
                        context.getSharedPreferences(
                            context.getString(R.string.shared_pref_key),
                            Context.MODE_PRIVATE
                        ).edit()
                            .putString(
                                context.getString(R.string.encrypted_config_key),
                                encryptedData.first
                            ).putString(
                                context.getString(R.string.encrypted_config_iv_key),
                                encryptedData.second
                            ).commit()
                    } catch (ex: Exception) {
                        // When both paths fail, config keeps its previous value. configStore still
                        // completes below, so waiters are released either way.
                        runBlocking {
                            SdkError("Config Loading", "Config Loading Failed")
                        }
                    }
                }
            } else {
                runBlocking {
                    SdkError("Config Loading", "Config Not Ready")
                }
            }
        }
        // Also reached when there is no SdkInstance, so fetchConfigSuspend does not wait forever
        // on a missing SDK.
        configStore.complete(Unit)
    }


    /**
     * Stores the network result in config and returns it. SUCCESS keeps the returned data, and
     * ERROR substitutes ConfigRepository defaults. Any other status reports an SdkError and still
     * keeps whatever data came back, which can be null.
     */
    suspend fun fetchConfig(): ConfigValues? {
        return IngestionSender.fetchConfig(0).let { res ->
            config = when (res.status) {
                Status.SUCCESS -> res.data as ConfigValues?
                Status.ERROR -> {
                    SdkError("Api", "configApiFailed : ${res.message}")
                    ConfigRepository.defaultValues()
                }
                else -> {
                    SdkError("Api", "configApiFailed : ${res.message}")
                    res.data as ConfigValues?
                }
            }
            config
        }
    }

    /**
     * Return map of key->value for remote config (falls back to the default config, then to an empty map).
     */
    @JvmStatic
    fun getConfigMap(): Map<String, Any?> = config?.getMap()
        ?: ConfigRepository.defaultValues()
            .getMap().orEmpty()


    /**
     * True only when the key is present and maps to exactly Boolean false. A missing key, a null
     * value, or a string "false" all count as enabled.
     */
    @JvmStatic
    fun isKeyDisabled(key: String): Boolean =
        getConfigMap().containsKey(key) && (getConfigMap()[key] == false)

    /**
     * Return a ConfigSnapshot instance (never null).
     */
    @JvmStatic
    fun currentConfig(): ConfigSnapshot = config?.snapshot() ?: ConfigSnapshot()

    /**
     * Returns true if behavioural tracking is enabled either in config or in shared prefs.
     */
    @JvmStatic
    val isBehaviouralEnabled: Boolean
        get() {
            // Without an SdkInstance only the config's trusted-device check decides. With one, the
            // stored behavioural_enabled preference can also turn tracking on.
            val context: Context? = SdkInstance.instance?.workerLazy?.value
            return context?.let {
                currentConfig().isDeviceTrusted() || it.getSharedPreferences(
                    it.getString(R.string.shared_pref_key),
                    Context.MODE_PRIVATE
                )
                    .getBoolean(it.getString(R.string.behavioural_enabled), false)
            } ?: currentConfig().isDeviceTrusted()

        }

    /**
     * Convenience: returns true if touch/sensor tracking should be enabled.
     */
    @JvmStatic
    val isTrackingEnabled: Boolean
        get() = (isBehaviouralEnabled
                || TouchSensorUploader.enabled
                || SensorUploader.writing
                )

    /**
     * The behavioural capture switches of the current config.
     */
    @JvmStatic
    fun captureSettings(): CaptureSettings = CaptureSettings(getConfigMap())

    /**
     * Gives the same answer as isBehaviouralEnabled, so each call may read shared preferences.
     */
    @JvmStatic
    fun isCaptureEnabled(): Boolean = isBehaviouralEnabled

    /**
     * In passive mode capture runs without touching the UI; only an explicit true turns it on.
     */
    @JvmStatic
    fun isPassiveMode(): Boolean = getConfigMap()["passiveMode"] == true

    /**
     * Suspends until config loading has finished.
     */
    @JvmStatic
    suspend fun fetchConfigSuspend() {
        // Returns immediately once loading has finished, because a completed deferred stays
        // completed.
        configStore.await()
    }

}
