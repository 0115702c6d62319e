/*
 * Room data-access object keyed mostly by string. Each method builds a small query or update
 * object and runs it synchronously on __db through DBUtil.performBlocking. Reads pass true then
 * false for the two flags, marking them read-only with no transaction, and writes pass false then
 * true to run inside a transaction. Read methods cast the returned object to the expected type.
 */
package com.alvatia.public_classes;

import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;

import java.util.List;

public final class StorageDao {
    public final RoomDatabase __db;
    public final InsertionAdapter __entityInsertionAdapterOfStorageEntity;
    public final StorageConverters __converters;

    public StorageDao(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        this.__entityInsertionAdapterOfStorageEntity = new InsertionAdapter(5);
        this.__converters = new StorageConverters();
    }

    /**
     * Blocks the calling thread until the delete completes.
     */
    public final void deleteByKey(final String key) {
        KeyedQuery query = new KeyedQuery(key, 18);
        DBUtil.performBlocking(this.__db, false, true, query);
    }

    public final StorageEntity getEntity(final String key) {
        return (StorageEntity) DBUtil.performBlocking(this.__db, true, false, new KeyedQuery(key, 10));
    }

    public final StorageRecord getRecord(final String key) {
        return (StorageRecord) DBUtil.performBlocking(this.__db, true, false, new KeyedQuery(key, 9));
    }

    public final List listByKey(final String key) {
        return (List) DBUtil.performBlocking(this.__db, true, false, new KeyedQuery(key, 19));
    }

    public final void updateTimestamp(final String key, final long value) {
        // The result is unboxed through Number and then discarded, so the caller is not told how
        // many rows changed.
        KeyedTimeUpdate update = new KeyedTimeUpdate(0, key, value);
        ((Number) DBUtil.performBlocking(this.__db, false, true, update)).intValue();
    }

    /**
     * Takes status before key, the reverse order of the other keyed methods.
     */
    public final void updateStatus(final int status, final String key) {
        KeyedIntUpdate update = new KeyedIntUpdate(key, status, 1);
        DBUtil.performBlocking(this.__db, false, true, update);
    }

    public final void insertTimestamp(final String key, final long timestamp) {
        KeyedTimeUpdate update = new KeyedTimeUpdate(1, key, timestamp);
        DBUtil.performBlocking(this.__db, false, true, update);
    }

    /**
     * As with updateTimestamp, the returned count is unboxed and discarded.
     */
    public final void updateEntity(final StorageEntity storageEntity, final String id) {
        EntityUpdate update = new EntityUpdate(storageEntity, 14, id);
        ((Number) DBUtil.performBlocking(this.__db, false, true, update)).intValue();
    }

    /**
     * Uses a different KeyedIntUpdate constructor from updateStatus, with an int id and a string
     * payload.
     */
    public final void insertEntry(final int appId, final String data) {
        KeyedIntUpdate update = new KeyedIntUpdate(appId, data);
        DBUtil.performBlocking(this.__db, false, true, update);
    }
}
