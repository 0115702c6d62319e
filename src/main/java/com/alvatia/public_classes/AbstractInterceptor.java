package com.alvatia.public_classes;

import okhttp3.Interceptor;

/**
 * Base type for Interceptor implementations that adds no members of its own.
 */
public abstract class AbstractInterceptor implements Interceptor {
}
