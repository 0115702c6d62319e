/*
 * Pairs a Room database with an InsertionAdapter created alongside it; both are fixed at
 * construction and exposed as final fields.
 */
package com.alvatia.public_classes;

import androidx.room.RoomDatabase;

public final class DatabaseHolder {
    public final RoomDatabase database;
    public final InsertionAdapter cache;

    public DatabaseHolder(RoomDatabase database) {
        this.database = database;
        this.cache = new InsertionAdapter(4);
    }
}
