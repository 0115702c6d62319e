package com.alvatia.public_classes;

/** A statement's result that is to be evaluated once more. */
public abstract class DeferredValue extends ScriptValue {
}
