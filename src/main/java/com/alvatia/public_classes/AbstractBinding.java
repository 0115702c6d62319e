/*
 * Empty abstract base whose subclasses act as OkHttp interceptors.
 */
package com.alvatia.public_classes;

import okhttp3.Interceptor;

public abstract class AbstractBinding implements Interceptor {
}
