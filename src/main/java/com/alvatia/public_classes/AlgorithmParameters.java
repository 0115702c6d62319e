package com.alvatia.public_classes;

/**
 * Base of a key type's parameters (Tink's Parameters).
 */
public abstract class AlgorithmParameters {
}
