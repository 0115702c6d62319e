/*
 * Runs one of nine root-detection checks, chosen by the `$id` fixed at construction, as a
 * two-argument suspendable function. A call to invoke goes through create to build a fresh
 * instance with the same checker and id, then runs invokeSuspend on it at once with a successful
 * Unit result. invokeSuspend unwraps that result and branches on `$id`. Ids 0–2 look up binaries,
 * 3 runs a command probe, 4 reads an SELinux build property, 5 checks keystore keys, 6 and 7 match
 * configured packages and paths, and every other id inspects build tags.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "UNCHECKED_CAST")

package com.alvatia.public_classes

import android.os.Build

import java.security.KeyStore
import java.security.PrivateKey
import java.security.PublicKey
import kotlin.coroutines.Continuation

/**
 * One suspend block per root check; `$id` selects which check runs.
 */
internal class RootCheckSuspend(
    private val checker: OnboardingFlags,
    completion: Continuation<Any?>?, private val `$id`: Int
) :SuspendLambda2(2, completion),
    Function2<Any?, Any?, Any?> {
    /**
     * The value argument is ignored. Ids 0–7 are copied as they are, and any other id, negative
     * ones included, becomes 8, which still selects the build-tag branch.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val completion = completion as Continuation<Any?>
        return when (`$id`) {
            0 -> RootCheckSuspend(checker, completion, 0)
            1 -> RootCheckSuspend(checker, completion, 1)
            2 -> RootCheckSuspend(checker, completion, 2)
            3 -> RootCheckSuspend(checker, completion, 3)
            4 -> RootCheckSuspend(checker, completion, 4)
            5 -> RootCheckSuspend(checker, completion, 5)
            6 -> RootCheckSuspend(checker, completion, 6)
            7 -> RootCheckSuspend(checker, completion, 7)
            else -> RootCheckSuspend(checker, completion, 8)
        }
    }
    /**
     * p2 must be a Continuation, otherwise the cast throws ClassCastException. The block is always
     * started with Result.success(Unit), so the throwOnFailure calls below never throw on this
     * path.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? = when (`$id`) {
        0 -> (create(p1, p2 as Continuation<Any?>) as RootCheckSuspend).invokeSuspend(Result.success(Unit))
        1 -> (create(p1, p2 as Continuation<Any?>) as RootCheckSuspend).invokeSuspend(Result.success(Unit))
        2 -> (create(p1, p2 as Continuation<Any?>) as RootCheckSuspend).invokeSuspend(Result.success(Unit))
        3 -> (create(p1, p2 as Continuation<Any?>) as RootCheckSuspend).invokeSuspend(Result.success(Unit))
        4 -> (create(p1, p2 as Continuation<Any?>) as RootCheckSuspend).invokeSuspend(Result.success(Unit))
        5 -> (create(p1, p2 as Continuation<Any?>) as RootCheckSuspend).invokeSuspend(Result.success(Unit))
        6 -> (create(p1, p2 as Continuation<Any?>) as RootCheckSuspend).invokeSuspend(Result.success(Unit))
        7 -> (create(p1, p2 as Continuation<Any?>) as RootCheckSuspend).invokeSuspend(Result.success(Unit))
        else -> (create(p1, p2 as Continuation<Any?>) as RootCheckSuspend).invokeSuspend(Result.success(Unit))
    }
    override fun invokeSuspend(result: Result<Any?>): Any? = invokeSuspendValue(result.value)

    /**
     * Each branch calls throwOnFailure first, so a failed result rethrows before its check runs.
     */
    private fun invokeSuspendValue(result: Any?): Any? = when (`$id`) {
        0 -> {
            ExceptionHelper.throwOnFailure(result)
            // Ids 0, 1 and 2 differ only in the name passed to the companion's checkBinary, not
            // the instance's checker.
            OnboardingFlags.checkBinary("busybox")
        }
        1 -> {
            ExceptionHelper.throwOnFailure(result)
            OnboardingFlags.checkBinary("magisk")
        }
        2 -> {
            ExceptionHelper.throwOnFailure(result)
            OnboardingFlags.checkBinary("su")
        }
        3 -> {
            ExceptionHelper.throwOnFailure(result)
            AndroidUtils.execute(
                CommandProbe(8, checker),
                -1, "call7"
            )
        }
        4 -> {
            ExceptionHelper.throwOnFailure(result)
            val value = OnboardingFlags.Companion
            try {
                // The property cache is loaded only on first use and reused afterwards.
                if (SystemProperties.cache == null) {
                    SystemProperties.load()
                }
                // For example, "1" gives true and "0" gives false, while an absent key gives ""
                // and so null. A key present with a null value becomes "null" and gives false.
                val oldKey = SystemProperties.cache?.let { map: MutableMap<String?, String?> ->
                    if (map.containsKey("ro.build.selinux")) {
                        map["ro.build.selinux"].toString()
                    } else ""
                } ?: ""
                // null when the property is unknown, otherwise whether it is "1"
                if (oldKey.isEmpty()) {
                    null
                } else {
                    "1" == oldKey
                }
            } catch (e: Exception) {
                // A failure while reading properties yields null, the same as an unknown value.
                null
            }
        }
        5 -> {
            ExceptionHelper.throwOnFailure(result)
            val value = OnboardingFlags.Companion
            // Each key lookup turns any Throwable into a Failure, which is then mapped to null
            // instead of propagating.
            val result2 = try {
                val flag = CryptoFlags.initFlag
                KeyStoreHelper.loadPrivateKey()
            } catch (ex: Throwable) {
                Failure(ex)
            }
            // For example, with keysExpected true, a present private key and a null public key
            // give true. With keysExpected false, the result is false whatever the lookups return.
            val privateKey =
                (if (result2 is Failure) null else result2) as PrivateKey?
            val result3 = try {
                val flag = CryptoFlags.initFlag
                val keyStore = KeyStore.getInstance("AndroidKeyStore")
                keyStore.load(null)
                val entry = keyStore.getEntry("Sign3RSAKey", null)
                // Only a PrivateKeyEntry yields a public key, read from its certificate. A missing
                // entry or any other entry type gives null.
                if (entry is KeyStore.PrivateKeyEntry) entry.certificate.publicKey else null
            } catch (ex: Throwable) {
                Failure(ex)
            }
            val publicKey =
                (if (result3 is Failure) null else result3) as PublicKey?
            // Only reports missing keys when keys are expected to exist
            CryptoFlags.keysExpected && (privateKey == null || publicKey == null)
        }
        6 -> {
            ExceptionHelper.throwOnFailure(result)
            val value = OnboardingFlags.Companion
            // Prefer the current config's list, fall back to the repository's
            val cached = RemoteConfigManager.config?.rootPackages
            // A config list that is empty counts as absent. When both lists are null,
            // filterExisting receives an empty list.
            val packages = if (cached != null && cached.isNotEmpty()) {
                RemoteConfigManager.config?.rootPackages ?: emptyList()
            } else {
                ConfigRepository.getInstance().rootPackages ?: emptyList()
            }
            val found = checker.filterExisting(packages)
            // Returns the matches, or an empty list when nothing matches.
            if (found.isNotEmpty()) found else emptyList()
        }
        7 -> {
            ExceptionHelper.throwOnFailure(result)
            val value = OnboardingFlags.Companion
            // Prefer the current config's list, fall back to the repository's
            val cached = RemoteConfigManager.config?.rootPaths
            val paths = if (cached != null && cached.isNotEmpty()) {
                RemoteConfigManager.config?.rootPaths ?: emptyList()
            } else {
                ConfigRepository.getInstance().rootPaths ?: emptyList()
            }
            val found = checker.filterExisting(paths)
            // Returns the existing paths, or an empty list when none exist.
            if (found.isNotEmpty()) found else emptyList()
        }
        else -> {
            // True when Build.TAGS contains "test-keys" as a substring. A null TAGS is treated as
            // empty and gives false.
            ExceptionHelper.throwOnFailure(result)
            val value = OnboardingFlags.Companion
            "test-keys" in (Build.TAGS ?: "")
        }
    }
}
