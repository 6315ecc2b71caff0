package com.socket.scshd.service;

import android.content.Context;
import android.content.ContextWrapper;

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
}
