/*
 * Opens CacheStore's dn table at its per-region location, at schema version 3; an upgrade drops
 * and recreates the table, so cached rows are lost.
 */
package com.welvaren.sdk.base.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

class CacheStoreHelper extends DatabaseHelper{
    
	public CacheStoreHelper(Context context) {
		super(context, CacheStore.getDbDirectory(context), CacheStore.getDbName(context), null, 3);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		CacheStore.createTable(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		CacheStore.dropTable(db);
		this.onCreate(db);
	}
	
}
