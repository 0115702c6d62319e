/*
 * Repackages the Kotlin Pair that HashUtils.encrypt returns into an ObjectPair, keeping first and
 * second in the same order.
 */
package com.alvatia.public_classes;

import kotlin.Pair;

/** Encrypts a payload for the SDK's preferences: the ciphertext and its IV, Base64-encoded. */
public final class PayloadEncryptor {
    private PayloadEncryptor() {}

    public static ObjectPair encryptPayload(String payload) {
        Pair<String, String> encrypted = HashUtils.encrypt(payload);
        return new ObjectPair(encrypted.getFirst(), encrypted.getSecond());
    }
}
