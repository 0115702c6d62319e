/*
 * Maps variable names to values for one function run. copy makes a new scope with the same
 * interpreter and a shallow copy of the map. Later setVariable calls on either scope leave the
 * other unchanged, while the value objects themselves stay shared.
 */
package com.alvatia.public_classes;

import java.util.HashMap;

/** The variables of one function run, with the interpreter that evaluates in it. */
public class ScriptScope {
    public final Object interpreter;
    public final HashMap variables;

    public ScriptScope(Object interpreter) {
        this.interpreter = interpreter;
        this.variables = new HashMap();
    }

    public ScriptScope copy() {
        ScriptScope copy = new ScriptScope(interpreter);
        copy.variables.putAll(variables);
        return copy;
    }

    public void setVariable(String name, ScriptValue value) {
        variables.put(name, value);
    }
}
