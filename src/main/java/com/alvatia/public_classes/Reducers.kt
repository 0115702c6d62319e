/*
 * Exposes CombineFunction, cast to a three-argument function type, as a static Java field.
 */
package com.alvatia.public_classes

public abstract class Reducers public constructor() {
    public companion object {
        @JvmField
        public val combiner: (Any?, Any?, Any?) -> Any? = CombineFunction as (Any?, Any?, Any?) -> Any?
    }
}
