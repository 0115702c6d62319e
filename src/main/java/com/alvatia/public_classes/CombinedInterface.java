/*
 * Joins CallableContract with Kotlin's zero-argument function type in one interface.
 */
package com.alvatia.public_classes;

import kotlin.jvm.functions.Function0;

public interface CombinedInterface extends CallableContract, Function0 {
}
