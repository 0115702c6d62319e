package com.alvatia.public_classes;

import kotlin.reflect.KClassifier;
import kotlin.reflect.KVariance;

/**
 * Gives a type parameter's name and its variance as a KVariance.
 */
public interface TypeParameter extends KClassifier {
    String getName();

    KVariance getVariance();
}
