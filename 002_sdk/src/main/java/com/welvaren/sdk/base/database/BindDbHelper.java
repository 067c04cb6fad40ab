/*
 * Opens the binding database where BindDao places it, at schema version 3; it creates the table on
 * first open and on any upgrade drops and recreates it, discarding stored rows.
 */
package com.welvaren.sdk.base.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

class BindDbHelper extends DatabaseHelper {
    public BindDbHelper(Context context) {
        super(context, BindDao.getStorageDir(context), BindDao.getDeviceSuffix(context), null, 3);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        BindDao.createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        BindDao.dropTable(db);
        onCreate(db);
    }
}
