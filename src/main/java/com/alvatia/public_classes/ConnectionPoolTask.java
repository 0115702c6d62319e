/*
 * Wraps a ConnectionSource and a name as a no-argument Function0, so the pair can be passed on and
 * run later. invoke forwards both values to one of three static ConnectionPoolImpl methods, and
 * kind chooses which one.
 */
package com.alvatia.public_classes;

import androidx.room.coroutines.ConnectionPoolImpl;
import kotlin.jvm.functions.Function0;

public final class ConnectionPoolTask implements Function0 {
    /**
     * Selects the target of invoke: 0 and 1 each pick a fixed call, and any other value, negative
     * ones included, falls to the default branch.
     */
    public final int kind;
    public final ConnectionSource source;
    public final String name;

    public ConnectionPoolTask(ConnectionSource connectionSource, String str, int i) {
        this.kind = i;
        this.source = connectionSource;
        this.name = str;
    }

    @Override // com.alvatia.public_classes.Function0
    public final Object invoke() {
        ConnectionSource connectionSource;
        String str;
        switch (this.kind) {
            case 0:
                connectionSource = this.source;
                str = this.name;
                return ConnectionPoolImpl.h(connectionSource, str);
            case 1:
                connectionSource = this.source;
                str = this.name;
                return ConnectionPoolImpl.j(connectionSource, str);
            default:
                connectionSource = this.source;
                str = this.name;
                return ConnectionPoolImpl.l(connectionSource, str);
        }
    }
}
