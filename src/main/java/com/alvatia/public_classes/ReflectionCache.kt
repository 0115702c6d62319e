/*
 * The method is looked up on first access; mode NONE takes no lock, so that first access should
 * come from one thread.
 */
package com.alvatia.public_classes

import java.lang.reflect.Method

/** SQLiteDatabase's hidden getThreadSession, looked up once (null where the platform lacks it). */
object ReflectionCache {
    val lazyMethod: Lazy<Method?> = lazy(LazyThreadSafetyMode.NONE) { DependencyProvider(10).invoke() as Method? }
}
