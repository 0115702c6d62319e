package com.alvatia.public_classes;

/**
 * Base type for Interceptor2 implementations that adds no members of its own.
 */
public abstract class AbstractInterceptor implements Interceptor2 {
}
