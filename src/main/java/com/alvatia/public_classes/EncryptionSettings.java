/*
 * A static, mutable switch that is on unless changed; the private constructor prevents instances.
 */
package com.alvatia.public_classes;

/** Whether the SDK stores its data through {@link PayloadEncryptor} (else through {@link CryptoUtils}). */
public final class EncryptionSettings {
    public static boolean enabled = true;

    private EncryptionSettings() {}
}
