package com.alvatia.public_classes;

/**
 * The output-prefix variant of AES-GCM-SIV parameters (Tink's AesGcmSivParameters.Variant).
 */
public final class AesGcmSivVariant {
}
