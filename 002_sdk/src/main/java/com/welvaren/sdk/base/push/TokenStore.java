package com.welvaren.sdk.base.push;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The last push token, one row in table token (column TOKEN) of push_token.db.
 */
public class TokenStore {

	private static final String TABLE = "token";

	private final SQLiteOpenHelper helper;
	private SQLiteDatabase db;

	public TokenStore(Context context) {
		// Database version 1; a change to the table needs a higher version and an onUpgrade that
		// handles it.
		helper = new SQLiteOpenHelper(context, "push_token.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE token (TOKEN TEXT)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	/**
	 * Must run before query or save, since db is null until then.
	 */
	public void open() {
		db = helper.getWritableDatabase();
	}

	/**
	 * All rows and columns; the caller closes the cursor.
	 */
	public Cursor query() {
		return db.query(TABLE, null, null, null, null, null, null);
	}

	/** Replaces the stored row by one holding value in the column. */
	public void save(String column, String value) {
		ContentValues values = new ContentValues();
		values.put(column, value);
		// Deletes every row and then inserts one, so the table holds at most one row.
		db.delete(TABLE, null, null);
		db.insert(TABLE, null, values);
	}

	public void close() {
		// Closes the database; open has to run again before the next query or save.
		helper.close();
	}
}
