/*
 * Pairs a key size in bytes with a variant and gives the pair value semantics: equals and hashCode
 * both use exactly those two fields.
 */
package com.alvatia.public_classes;

import java.util.Objects;

public final class AesGcmSivParameters extends AlgorithmParameters {
  public final int keySizeBytes;
  public final AesGcmSivVariant variant;

  public AesGcmSivParameters(int keySizeBytes, AesGcmSivVariant variant) {
    this.keySizeBytes = keySizeBytes;
    this.variant = variant;
  }

  @Override
  public final boolean equals(Object o) {
    if (!(o instanceof AesGcmSivParameters)) {
      return false;
    }
    AesGcmSivParameters that = (AesGcmSivParameters) o;
    return that.keySizeBytes == keySizeBytes
        && that.variant == variant;
  }

  @Override
  public final int hashCode() {
    return Objects.hash(keySizeBytes, variant);
  }

  @Override
  public final String toString() {
    // With keySizeBytes 16 this yields "AesGcmSiv Parameters (variant: V, 16-byte key)", where V
    // is the variant's toString.
    StringBuilder builder = new StringBuilder("AesGcmSiv Parameters (variant: ").append(variant).append(", ");
    return builder.append(keySizeBytes).append("-byte key)").toString();
  }
}
