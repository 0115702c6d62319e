package com.alvatia.public_classes;

/** The value that SingletonHolder holds. */
public final class SingletonValue {
}
