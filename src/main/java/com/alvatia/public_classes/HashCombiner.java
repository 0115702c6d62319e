package com.alvatia.public_classes;

/**
 * Base of the fixed states an operation reports.
 */
public abstract class HashCombiner {
}
