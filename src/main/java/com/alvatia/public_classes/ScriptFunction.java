/*
 * Gives a script function a fixed name that getName reports. Subclasses implement invoke, which
 * takes the caller's scope and an untyped argument list and returns a ScriptValue.
 */
package com.alvatia.public_classes;

import java.util.List;

/** A named function value; invoke runs it in the caller's scope. */
public abstract class ScriptFunction extends ScriptValue {
    public final String name;

    public ScriptFunction(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    public abstract ScriptValue invoke(ScriptScope scope, List arguments);
}
