/*
 * Opens a SQLite database file in a directory given by the caller and brings its schema to the
 * required version, in the manner of SQLiteOpenHelper. getWritableDatabase keeps one open
 * connection and returns it while it is open and writable. On a version mismatch it runs onCreate,
 * onUpgrade or onDowngrade inside one transaction and then records the new version; subclasses
 * supply onCreate and onUpgrade.
 */
package com.welvaren.sdk.base.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.io.File;

public abstract class DatabaseHelper {
    private static final String TAG = DatabaseHelper.class.getSimpleName();
    private final Context context;
    private final SQLiteDatabase.CursorFactory cursorFactory;
    private final String databaseName;
    private final String databasePath;
    private final int version;
    private SQLiteDatabase database = null;
    /**
     * Set while a database is being opened, so a callback that calls getWritableDatabase again
     * fails at once instead of recursing.
     */
    private boolean opening = false;

    public DatabaseHelper(Context context, String path, String name,
                          SQLiteDatabase.CursorFactory factory, int version) {
        if (version < 1)
            throw new IllegalArgumentException("Version must be >= 1, was " + version);
        this.context = context;
        // Adds a trailing slash so getDatabaseFile can append the name directly; an empty path
        // makes charAt throw here.
        if (path.charAt(path.length() - 1) != '/') {
            path += "/";
        }
        databasePath = path;
        databaseName = name;
        cursorFactory = factory;
        this.version = version;
    }

    public synchronized SQLiteDatabase getWritableDatabase() {
        if (database != null) {
            // A closed connection is dropped and reopened; an open but read-only one also falls
            // through and is replaced below.
            if (!database.isOpen()) {
                // The database was closed by calling database.close().
                database = null;
            } else if (!database.isReadOnly()) {
                // The database is already open for business.
                return database;
            }
        }

        if (opening) {
            throw new IllegalStateException("getWritableDatabase called recursively");
        }

        boolean success = false;
        SQLiteDatabase db = null;
        try {
            opening = true;
            if (databaseName == null) {
                // A null name gives a database held in memory instead of a file.
                db = SQLiteDatabase.create(null);
            } else {
                db = SQLiteDatabase.openOrCreateDatabase(
                        getDatabaseFile(databaseName).getPath(), cursorFactory);
            }

            int version = db.getVersion();
            if (version != this.version) {
                db.beginTransaction();
                try {
                    // Version 0 means a new file with no schema yet.
                    if (version == 0) {
                        onCreate(db);
                    } else {
                        if (version > this.version) {
                            onDowngrade(db, version, this.version);
                        } else {
                            onUpgrade(db, version, this.version);
                        }
                    }
                    // The version is set inside the same transaction, so if a callback throws,
                    // schema changes and version both roll back and the next call tries again.
                    db.setVersion(this.version);
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            }

            onOpen(db);
            success = true;
        } finally {
            opening = false;
            // On success any earlier connection is closed and replaced; on failure the new one is
            // closed and the exception carries on to the caller.
            if (success) {
                if (database != null) {
                    try {
                        database.close();
                    } catch (Exception e) {
                    }
                }
                database = db;
            } else {
                if (db != null) db.close();
            }
        }
        return db;
    }

    public File getDatabaseFile(String name) {
        return new File(databasePath + name);
    }

    public abstract void onCreate(SQLiteDatabase db);

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    public void onOpen(SQLiteDatabase db) {
    }

    /**
     * By default a file newer than this code's version is refused.
     */
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        throw new SQLiteException("Can't downgrade database from version " +
                oldVersion + " to " + newVersion);
    }
}
