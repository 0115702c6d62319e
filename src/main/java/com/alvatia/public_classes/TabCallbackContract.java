/*
 * Combines TabCallbackBase with Kotlin's Function1, so implementations expose a one-argument
 * invoke.
 */
package com.alvatia.public_classes;

import kotlin.jvm.functions.Function1;

public interface TabCallbackContract extends TabCallbackBase, Function1 {
}
