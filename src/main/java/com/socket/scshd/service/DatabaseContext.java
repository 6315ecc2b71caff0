/*
 * Redirects every database this context opens to a file in SqlHelp.DB_DIR_PATH, creating that
 * directory on first use. Both openOrCreateDatabase overloads end in the one that opens the file
 * at getDatabasePath's path, with the given factory and error handler.
 */
package com.socket.scshd.service;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

/**
 * Puts the databases in SqlHelp.DB_DIR_PATH on the external storage, where old installs and the
 * configuration transfer expect them.
 */
class DatabaseContext extends ContextWrapper {

    DatabaseContext(Context base) {
        super(base);
    }

    @Override
    public File getDatabasePath(String name) {
        File dir = new File(SqlHelp.DB_DIR_PATH);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, name);
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode,
            SQLiteDatabase.CursorFactory factory) {
        return openOrCreateDatabase(name, mode, factory, null);
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode,
            SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler) {
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(
                getDatabasePath(name).getPath(), factory, errorHandler);
        // Only the write-ahead-logging bit of mode is honoured; other mode flags have no effect on
        // the file opened here.
        if ((mode & MODE_ENABLE_WRITE_AHEAD_LOGGING) != 0) {
            db.enableWriteAheadLogging();
        }
        return db;
    }
}
