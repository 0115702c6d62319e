/*
 * Evaluates one statement in a scope and returns its ScriptValue result.
 */
package com.alvatia.public_classes;

public interface ScriptInterpreter {
    ScriptValue evaluate(ScriptScope scope, ScriptValue statement);
}
