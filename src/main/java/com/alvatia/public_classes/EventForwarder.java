/*
 * A Kotlin one-argument callback that forwards into a ValueHolder. Kind 0 emits Unit on the
 * holder's signals stream; any other kind emits the argument on its values stream. Both paths
 * return Unit.
 */
package com.alvatia.public_classes;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class EventForwarder implements Function1 {

    public final int kind;
    public final ValueHolder owner;

    public EventForwarder(ValueHolder valueHolder, int kind) {
        this.kind = kind;
        this.owner = valueHolder;
    }

    @Override
    public final Object invoke(Object obj) {
        int kind = this.kind;
        Unit unit = Unit.INSTANCE;
        ValueHolder holder = this.owner;
        // The cast runs before the switch, so even kind 0 throws ClassCastException when the
        // argument is not an Integer.
        Integer value = (Integer) obj;
        switch (kind) {
            case 0:
                holder.signals.emit(unit);
                return unit;
            default:
                holder.values.emit(value);
                return unit;
        }
    }

}
