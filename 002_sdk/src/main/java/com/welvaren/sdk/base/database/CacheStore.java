/*
 * Keeps a second dn table with the same eight columns, placed in a per-region subdirectory and
 * named from DeviceInfo's device id, and adds lookup and replacement by the tu column. init must
 * run first; getDatabase then opens the file through CacheStoreHelper, whose constructor calls
 * getDbDirectory and getDbName. saveEntry treats tu as a key: it deletes rows with the entry's
 * key, inserts the entry and stores the new rowid back into it. findByKey and findByTdValue return
 * the first matching row or null.
 */
package com.welvaren.sdk.base.database;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.welvaren.sdk.CryptoUtils;
import com.welvaren.sdk.WelvarenSDK;

import java.io.File;
import java.util.ArrayList;

public class CacheStore {
	
	/**
	 * Built once by init, so the file location is fixed by the first Context and the region in
	 * effect at that moment.
	 */
	private static CacheStoreHelper helper = null;
	
	private static String cacheKey = null;
	
	public static SQLiteDatabase getDatabase() {
		if (helper == null) {
			Log.i("sdk", "#ERROR 25842: not call init for db!");
			return null;
		}
		return helper.getWritableDatabase();
	}
	
	static void createTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS dn("
                +"tt text,"
                +"td text,"
                +"te text,"
                +"tg text,"
                +"tm text,"
                +"ta text,"
                +"tp text,"
                +"tu text"
                +")");
	}
	
	static void dropTable(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS dn");
	}
	
	public static CacheEntry readEntry(Cursor cursor) {
		if (cursor == null || cursor.getCount() == 0) {
			return null;
		}
		
		CacheEntry entry = null;
		
		try {
			entry = new CacheEntry();
			
			entry.title = (cursor.getString(cursor.getColumnIndex("tt")));
			entry.description = (cursor.getString(cursor.getColumnIndex("td")));
			entry.extra = (cursor.getString(cursor.getColumnIndex("te")));
			entry.tag = (cursor.getString(cursor.getColumnIndex("tg")));
			entry.message = (cursor.getString(cursor.getColumnIndex("tm")));
			entry.action = (cursor.getString(cursor.getColumnIndex("ta")));
			entry.payload = (cursor.getString(cursor.getColumnIndex("tp")));
			entry.key = (cursor.getString(cursor.getColumnIndex("tu")));
			
		} catch(Exception e) {
			e.printStackTrace();
			entry = null;
		}
		return entry;
	}
	
	public static void deleteRow(SQLiteDatabase db,String rowId){
		if (db == null) return;
		db.delete("dn", "rowid=?", new String[]{rowId});
	}
	
	public static ArrayList loadAll(SQLiteDatabase db){
	    ArrayList result = new ArrayList();
	    if(db==null) return result;
		Cursor cursor = db.rawQuery("select rowid, * from dn", null);
		if(cursor == null) return result;
		while(cursor.moveToNext()){
			CacheEntry entry = readEntry(cursor);
			if(entry!=null) result.add(entry);
		}
		cursor.close();
		return result;
	}
	
	public static void init(Context context) {
		if (helper == null) {
			helper = new CacheStoreHelper(context);
		}
	}
	
	/**
	 * Hashes the device key with a fixed suffix and keeps only its last 25 characters before
	 * adding .0, so a 32-character hash loses its first 7.
	 */
	public static String getDbName(Context context) {
		String source = computeCacheKey(context);
		String real_dbKey = "";
		real_dbKey = real_dbKey + CryptoUtils.hash(source + "8c");
		if (real_dbKey.length() > 25) {
			real_dbKey = real_dbKey.substring(real_dbKey.length() - 25);
		}
		Log.i("","");
		return real_dbKey + ".0";
	}
	
	/**
	 * Takes the id from DeviceInfo instead of reading telephony here: on an emulator it uses the
	 * fixed fallback id, otherwise DeviceInfo's deviceId. That id is followed by the screen size
	 * with the larger side first and then the device model, so 1080 by 1920 and 1920 by 1080 give
	 * the same key.
	 */
	public static String computeCacheKey(Context context) {
		if (cacheKey == null) {
			DeviceInfo deviceInfo = DeviceInfo.getInstance(context);
            String size = "";
            if (deviceInfo.screenWidth > deviceInfo.screenHeight) {
            	size = deviceInfo.screenWidth + "*" + deviceInfo.screenHeight;
            } else {
            	size = deviceInfo.screenHeight + "*" + deviceInfo.screenWidth;
            }
            String deviceId = "0000000000000";
            if (CryptoUtils.isEmulator(context)) {
            	deviceId = deviceId + size;
            } else {
            	deviceId = deviceInfo.deviceId + size;
			}
            cacheKey = deviceId + android.os.Build.MODEL;
            cacheKey = "" + CryptoUtils.hash(cacheKey);
		}
		// Hash strings shorter than three characters become three spaces, and that value stays
		// cached for later calls.
		if (cacheKey.length() < 3) {
			cacheKey = "   ";
		}
		return cacheKey;
	}
	
	/**
	 * Reads only the first row whose tu equals the key; a null database or no match gives null.
	 */
	public static CacheEntry findByKey(SQLiteDatabase db, String key){
		CacheEntry entry = null;
		if(db==null) return entry;
		Cursor cursor = db.query("dn", null, "tu=?", new String[]{key},
				null, null, null);
		if(cursor != null) {
			if (cursor.moveToFirst()) {
				entry = readEntry(cursor);
			}
			cursor.close();
		}
		return entry;
	}
	
	public static void deleteByKey(SQLiteDatabase db, String key){
	    if(db==null) return;
		db.delete("dn", "tu=?", new String[]{key});
	}
	
	/**
	 * Deleting before inserting keeps one row per key for writes made here; entry.rowId receives
	 * the insert result, which SQLiteDatabase.insert reports as -1 on failure.
	 */
	public static void saveEntry(SQLiteDatabase db,CacheEntry entry){
		if(db == null) {
			return;
		}
		if(entry == null) {
			return;
		}
		
		Cursor cursor = db.query("dn", null, "tu=?", new String[]{entry.key},
				null, null, null);
		
		if(cursor != null) {
			if (cursor.getCount() >= 1) {
				deleteByKey(db, entry.key);
			}
			cursor.close();
		}
		
		entry.rowId = db.insert("dn", null, toContentValues(entry));
	}
	
	/**
	 * rowId is not copied, so SQLite assigns a new rowid on each insert; null fields are stored as
	 * SQL NULL.
	 */
	public static ContentValues toContentValues(CacheEntry entry) {
		ContentValues values = new ContentValues();
		values.put("tu",entry.key);
	    values.put("tt", entry.title);
	    values.put("td", entry.description);
	    values.put("te", entry.extra);
	    values.put("tg", entry.tag);
	    values.put("tp", entry.payload);
	    values.put("tm", entry.message);
	    values.put("ta", entry.action);
	    return values;
	}
	
	/**
	 * Matches on the td column, which readEntry maps to description, and reads only the first
	 * match.
	 */
	public static CacheEntry findByTdValue(SQLiteDatabase db, String td) {
		CacheEntry entry = null;
		if(db==null) return entry;
		Cursor cursor = db.query("dn", null, "td=?", new String[]{td},
				null, null, null);
		if(cursor != null) {
			if (cursor.moveToFirst()) {
				entry = readEntry(cursor);
			}
			cursor.close();
		}
		return entry;
	}
	
	static String getDbDirectory(Context context) {
		String path = null;
		// mRegion is read when the helper is built, so the file follows the region set before
		// init.
		String region = "/welvaren/bin/"+ WelvarenSDK.mRegion + "/";
		// Storage selection is the same as in CacheDatabase.getDbDirectory; only the appended
		// region subdirectory differs.
		if (android.os.Build.VERSION.SDK_INT >= 23 && CryptoUtils.getTargetSdkVersion(context) >= 23) {
			//android 6.0
			if (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					path = Environment.getExternalStorageDirectory().getAbsolutePath();
				} else {
					path = "/data/data/" + context.getPackageName() + "/";
				}
			} else {
				path = context.getFilesDir().getAbsolutePath();
			}
		} else {
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
				path = Environment.getExternalStorageDirectory().getAbsolutePath();
			} else {
				path = "/data/data/" + context.getPackageName() + "/";
			}
		}
		path = path + region;

		File dir = new File(path);
		if(!dir.exists()){
			dir.mkdirs();
		}
		return path;
    }
	
}
