/*
 * Keeps a process-wide SQLite cache in table dn, whose eight text columns map onto CacheEntry
 * fields, in a file whose directory and name are derived from the device. init must run before
 * getDatabase, which otherwise logs and returns null. init builds one CacheDbHelper, and its
 * constructor calls back into getDbDirectory and getDbName to locate the file. loadAll and
 * deleteRow take the database as an argument, so a null from a missed init makes them return an
 * empty list or do nothing.
 */
package com.welvaren.sdk.base.database;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.welvaren.sdk.CryptoUtils;

import java.io.File;
import java.util.ArrayList;

public class CacheDatabase {
	
	/**
	 * Built once by init and kept, so a later init with another Context does not move the file.
	 */
	private static CacheDbHelper helper = null;
	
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
	
	/**
	 * Reads only the row the cursor already points at; any exception while reading yields null
	 * rather than a partly filled entry.
	 */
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
	
	/**
	 * Returns an empty list, never null, when there is no database or cursor, and skips rows
	 * readEntry could not map.
	 */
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
			helper = new CacheDbHelper(context);
		}
	}
	
	public static String getCacheKey(Context context) {
		// Puts the larger screen dimension first so orientation does not change the key: 1080 by
		// 1920 and 1920 by 1080 both give 1920*1080.
		if (cacheKey == null) {
			DeviceInfo deviceInfo = DeviceInfo.getInstance(context);
            String size = "";
            if (deviceInfo.screenWidth > deviceInfo.screenHeight) {
            	size = deviceInfo.screenWidth + "*" + deviceInfo.screenHeight;
            } else {
            	size = deviceInfo.screenHeight + "*" + deviceInfo.screenWidth;
            }
            String deviceId = "0000000000000";
            // If reading the telephony id fails, the fixed fallback id is kept; on success the id
            // is also written into the shared DeviceInfo as deviceId and imei.
            try {
    			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    			deviceId = tm.getDeviceId();
    			deviceInfo.deviceId = deviceId;
    			deviceInfo.imei = deviceId;
    		} catch (Exception e) {}
            
            deviceId = deviceId + size;
            cacheKey = deviceId + android.os.Build.MODEL;
            cacheKey = "" + CryptoUtils.hash(cacheKey);
		}
		// A hash string shorter than three characters is replaced by three spaces, and because the
		// field is overwritten, later calls return that value.
		if (cacheKey.length() < 3) {
			cacheKey = "   ";
		}
		return cacheKey;
	}
	
	private static String toDbName(String source) {
		String real_dbKey = "";
		// A fixed suffix is added before hashing and only the last 25 characters are kept, so a
		// 32-character hash loses its first 7; the name always ends in .0.
		real_dbKey = real_dbKey + CryptoUtils.hash(source + "8c");
		if (real_dbKey.length() > 25) {
			real_dbKey = real_dbKey.substring(real_dbKey.length() - 25);
		}
		return real_dbKey + ".0";
    }
	
	static String getDbName(Context context) {
		return toDbName(getCacheKey(context));
	}
	
	static String getDbDirectory(Context context) {
		String path = null;
		// External storage is used only when mounted; on API 23 and above with a target of 23 or
		// more it also needs WRITE_EXTERNAL_STORAGE, and without that grant the app's files
		// directory is used. An unmounted card falls back to the app's data path.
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
		// The same fixed subdirectory is added in every branch and created if absent.
		path = path + "/welvaren/bin/";

		File dir = new File(path);
		if(!dir.exists()){
			dir.mkdirs();
		}
		return path;
    }
	
}
