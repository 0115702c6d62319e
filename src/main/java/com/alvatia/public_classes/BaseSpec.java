/*
 * Abstract spec that passes an integer up to SpecBase and leaves item counting, item creation and
 * support checks, each given a SpecContext, to subclasses.
 */
package com.alvatia.public_classes;

public abstract class BaseSpec
extends SpecBase {
    public BaseSpec(int n10) {
        super(n10);
    }

    public abstract int countItems(SpecContext context);

    public abstract MissingKey[] createItems(SpecContext context);

    public abstract boolean isSupported(SpecContext context);
}
