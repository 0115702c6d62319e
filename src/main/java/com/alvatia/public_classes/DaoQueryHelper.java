/*
 * Runs a blocking Room query for a given name and returns the resulting list.
 */
package com.alvatia.public_classes;

import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;

import java.util.List;

public final class DaoQueryHelper {
    public final RoomDatabase database;
    public final EntityAdapter cache;
    public DaoQueryHelper(RoomDatabase database) {
        this.database = database;
        this.cache = new EntityAdapter(0);
    }

    public final List queryByName(String name) {
        // performBlocking runs the block on the calling thread as a read-only access, outside a
        // transaction.
        return (List) DBUtil.performBlocking(database, true, false, new StringLambda(name, 2));
    }
}
