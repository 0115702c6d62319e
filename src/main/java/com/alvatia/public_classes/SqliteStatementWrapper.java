/*
 * Exposes a platform SQLiteStatement as a SupportSQLiteStatement. Argument binding comes from the
 * FrameworkSQLiteProgram superclass, and every execute or query method forwards to the same
 * statement.
 */
package com.alvatia.public_classes;

import android.database.sqlite.SQLiteStatement;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.sqlite.db.framework.FrameworkSQLiteProgram;

public final class SqliteStatementWrapper extends FrameworkSQLiteProgram implements SupportSQLiteStatement {
    public final SQLiteStatement statement;

    public SqliteStatementWrapper(SQLiteStatement sQLiteStatement) {
        super(sQLiteStatement);
        this.statement = sQLiteStatement;
    }

    @Override // com.alvatia.public_classes.SupportSqliteStatement
    public final void execute() {
        this.statement.execute();
    }

    @Override // com.alvatia.public_classes.SupportSqliteStatement
    public final int executeUpdateDelete() {
        // Returns the number of rows changed by an UPDATE or DELETE.
        return this.statement.executeUpdateDelete();
    }

    @Override // com.alvatia.public_classes.SupportSqliteStatement
    public final long executeInsert() {
        // Returns the new row ID, or -1 if the insert failed.
        return this.statement.executeInsert();
    }

    @Override // com.alvatia.public_classes.SupportSqliteStatement
    public final long simpleQueryForLong() {
        // Reads the first column of the first row; with no row the platform throws
        // SQLiteDoneException.
        return this.statement.simpleQueryForLong();
    }

    @Override // com.alvatia.public_classes.SupportSqliteStatement
    public final String simpleQueryForString() {
        return this.statement.simpleQueryForString();
    }
}
