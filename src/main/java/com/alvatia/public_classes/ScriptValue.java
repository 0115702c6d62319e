/*
 * The base of interpreter values: each one reports a name and can copy itself. UNDEFINED is a
 * single shared instance named "undefined" whose copy returns itself, so identity checks against
 * it hold.
 */
package com.alvatia.public_classes;

/** A value of the script interpreter. */
public abstract class ScriptValue {
    public static final ScriptValue UNDEFINED = new ScriptValue() {
        @Override
        public String getName() {
            return "undefined";
        }

        @Override
        public ScriptValue copy() {
            return this;
        }
    };

    public abstract String getName();

    public abstract ScriptValue copy();
}
