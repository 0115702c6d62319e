/*
 * Room migration from schema 12 to 13 that fills NULL cells in the workspec table:
 * required_network_type becomes 0 and content_uri_triggers gets the blob literal below. It is
 * shared through the single MIGRATION_12_13 instance.
 */
package com.alvatia.public_classes;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class MigrationWorkSpec12To13 extends Migration {
    public static final MigrationWorkSpec12To13     MIGRATION_12_13       = new MigrationWorkSpec12To13(12, 13);

    public MigrationWorkSpec12To13 ( int startVersion, int endVersion ) {

        super(startVersion, endVersion);
    }

    @Override
    public final void migrate ( SupportSQLiteDatabase database ) {

        database.execSQL("UPDATE workspec SET required_network_type = 0 WHERE required_network_type IS NULL ");
        database.execSQL("UPDATE workspec SET content_uri_triggers = x'' WHERE content_uri_triggers is NULL");

    }

}
