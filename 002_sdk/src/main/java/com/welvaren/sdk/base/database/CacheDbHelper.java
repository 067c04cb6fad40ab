/*
 * Opens the dn table file at the location CacheDatabase derives, at schema version 3; an upgrade
 * drops and recreates the table, discarding every cached row.
 */
package com.welvaren.sdk.base.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

class CacheDbHelper extends DatabaseHelper {

	public CacheDbHelper(Context context) {
		super(context, CacheDatabase.getDbDirectory(context), CacheDatabase.getDbName(context), null, 3);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		CacheDatabase.createTable(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		CacheDatabase.dropTable(db);
		this.onCreate(db);
	}

}
