package com.alvatia.public_classes;

/**
 * Gives a type parameter's name and its variance as an xi1.
 */
public interface TypeParameter extends bi1 {
    String getName();

    xi1 getVariance();
}
