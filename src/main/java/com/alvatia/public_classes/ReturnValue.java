/*
 * Wraps a returned ScriptValue. getName reports "return", and copy returns this same instance,
 * since the wrapped value is final.
 */
package com.alvatia.public_classes;

/** A statement's result that ends the function with value. */
public final class ReturnValue extends ScriptValue {
    public final ScriptValue value;

    public ReturnValue(ScriptValue value) {
        this.value = value;
    }

    @Override
    public String getName() {
        return "return";
    }

    @Override
    public ScriptValue copy() {
        return this;
    }
}
