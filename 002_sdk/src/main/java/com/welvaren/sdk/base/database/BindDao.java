/*
 * Stores and looks up AccountRecord rows in one SQLite table keyed by the pair sapp and suin.
 * BindDbHelper calls createTable and dropTable, and places its database file with getStorageDir
 * and getDeviceSuffix, so the file location depends on region, storage state and the device key.
 * init must run before getDatabase, which otherwise logs and returns null; save, delete and find
 * take that null database and do nothing. Records move to and from rows through toContentValues
 * and fromCursor.
 */
package com.welvaren.sdk.base.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.welvaren.sdk.CryptoUtils;
import com.welvaren.sdk.WelvarenSDK;

import java.io.File;

public class BindDao {

    /**
     * Shared by every caller; init creates it once and nothing resets it, so a later init with
     * another context keeps the first helper and its file.
     */
    private static BindDbHelper dbHelper = null;
    /**
     * Computed on the first getDeviceKey call and then reused for the life of the process.
     */
    private static String deviceKey = null;

    static void createTable(SQLiteDatabase db) {
        // All four columns are text with no key or unique constraint, so the table itself allows
        // several rows for one (sapp, suin) pair; save is what removes such duplicates.
        String sql = "CREATE TABLE IF NOT EXISTS " + Columns.BIND_TABLE + "(" + Columns.SAPP + " text," + Columns.SUIN
                + " text," + Columns.SID + " text," + Columns.SUID + " text)";
        db.execSQL(sql);
    }

    static void dropTable(SQLiteDatabase db) {
        String sql = "DROP TABLE IF EXISTS " + Columns.BIND_TABLE;
        db.execSQL(sql);
    }

    /**
     * 由设备标识生成数据库文件名
     */
    static String getDeviceSuffix(Context context) {
        // The + "" turns whatever CryptoUtils.hash returns into a String.
        String str = getDeviceKey(context) + "8c";
        str = CryptoUtils.hash(str) + "";
        // Keeps only the last 25 characters; a shorter hash stays whole, so the name before ".0"
        // has at most 25 characters.
        if (str.length() > 25) {
            str = str.substring(str.length() - 25);
        }
        return str + ".0";
    }

    static String getStorageDir(Context context) {
        // The region is part of the path, so each region value gets its own directory and so its
        // own database file.
        String storageDir = "/welvaren/bin/" + WelvarenSDK.mRegion + "/";

        // android6.0适配,检查是否有写手机存储的权限
        String basePath = "";
        // The permission check runs only when the device is on API 23 or later and the app targets
        // 23 or later; otherwise external storage is used whenever it is mounted.
        if (Build.VERSION.SDK_INT >= 23 && CryptoUtils.getTargetSdkVersion(context) >= 23) {
            int writeExternalPermission = ActivityCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE");
            if (PackageManager.PERMISSION_GRANTED == writeExternalPermission) { // 授权了
                // 如果检测到当前手机有SD卡,将根目录设为sd卡根目录
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    basePath = Environment.getExternalStorageDirectory().getAbsolutePath();
                } else {
                    // 如果没有SD卡则用手机内存目录
                    basePath = "/data/data/" + context.getPackageName() + "/";
                }
            } else {  // 没有授权，写入手机内存的私有目录。不需要权限,只能当前app应用才能访问
                // Without the permission the app's private files directory is used, which needs no
                // permission.
                basePath = context.getFilesDir().getAbsolutePath();
            }
        } else {
            // 如果检测到当前手机有SD卡,将根目录设为sd卡根目录
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                basePath = Environment.getExternalStorageDirectory().getAbsolutePath();
            } else {
                // 如果没有SD卡则用手机内存目录
                basePath = "/data/data/" + context.getPackageName() + "/";
            }
        }

        // getAbsolutePath has no trailing slash and storageDir starts with one, so the parts join
        // with a single separator in those cases.
        storageDir = basePath + storageDir;
        File dir = new File(storageDir);
        if (!dir.exists()) {
            // The result of mkdirs is not checked here; a directory that can't be made only shows
            // up when the database file is opened.
            dir.mkdirs();
        }
        return storageDir;
    }

    public static String getDeviceKey(Context context) {
        if (deviceKey == null) {
            DeviceInfo deviceInfo = DeviceInfo.getInstance(context);
            // The larger side goes first so the key is the same in either orientation: 1080x1920
            // and 1920x1080 both give "1920*1080".
            String wxh = deviceInfo.screenWidth > deviceInfo.screenHeight
                    ? deviceInfo.screenWidth + "*" + deviceInfo.screenHeight
                    : deviceInfo.screenHeight + "*" + deviceInfo.screenWidth;
            deviceKey = CryptoUtils.hash(wxh + Build.MODEL) + "";
            // Any key shorter than three characters is replaced by three spaces.
            if (deviceKey.length() < 3)
                deviceKey = "   ";
        }
        return deviceKey;
    }

    /**
     * Calling it again is harmless; only the first call builds the helper.
     */
    public static void init(Context context) {
        if (dbHelper == null) {
            dbHelper = new BindDbHelper(context);
        }
    }

    public static SQLiteDatabase getDatabase() {
        if (dbHelper == null) {
            Log.i("sdk", "#ERROR 25842: not call init for db!");
            return null;
        }
        // Opening can still throw from DatabaseHelper, for example when the file can't be created.
        return dbHelper.getWritableDatabase();
    }

    /**
     * Inserts or updates by (sapp, suin): one match is updated in place, no match is inserted.
     */
    public static void save(SQLiteDatabase database, AccountRecord record) {
        boolean updated = false;
        if (database != null && record != null) {
            String sapp = record.sapp;
            String suin = record.suin;
            String[] whereArgs = {sapp, suin};
            Cursor cursor = database.query(Columns.BIND_TABLE, null, Columns.SAPP + "=? and " + Columns.SUIN + "=?", whereArgs, null, null, null);
            if (cursor != null) {
                // With two or more matches every one of them is deleted, and since updated stays
                // false a single fresh row is then inserted, leaving exactly one.
                if (cursor.getCount() > 1) {  // 防止脏数据
                    delete(database, record.sapp, record.suin);
                } else if (cursor.moveToFirst()) {
                    database.update(Columns.BIND_TABLE, toContentValues(record), Columns.SAPP + "=? and " + Columns.SUIN
                            + "=?", whereArgs);
                    updated = true;
                }
                cursor.close();
            }
            if (!updated) {
                // rowId is set only on insert; after an update the record keeps whatever rowId it
                // already had.
                record.rowId = database.insert(Columns.BIND_TABLE, null, toContentValues(record));
            }
        }
    }

    public static void delete(SQLiteDatabase database, String sapp, String suin) {
        if (database != null)
            database.delete(Columns.BIND_TABLE, Columns.SAPP + "=? and " + Columns.SUIN + "=?", new String[]{sapp, suin});
    }

    /**
     * Returns the first matching row, or null when there is no match, no database, or fromCursor
     * fails.
     */
    public static AccountRecord find(SQLiteDatabase database, String sapp, String suin) {
        AccountRecord record = null;
        if (database != null) {
            Cursor cursor = database.query(Columns.BIND_TABLE, null, Columns.SAPP + "=? and " + Columns.SUIN + "=?",
                    new String[]{sapp, suin}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst())
                    record = fromCursor(cursor);
                cursor.close();
            }
        }
        return record;
    }

    /**
     * Reads the row at the cursor's current position, so the caller must already have moved onto a
     * row; any exception while reading yields null rather than a partial record.
     */
    public static AccountRecord fromCursor(Cursor cursor) {
        AccountRecord r = null;
        if (cursor != null && cursor.getCount() != 0) {
            try {
                r = new AccountRecord();
                r.sapp = cursor.getString(cursor.getColumnIndex(Columns.SAPP));
                r.suid = cursor.getString(cursor.getColumnIndex(Columns.SUID));
                r.suin = cursor.getString(cursor.getColumnIndex(Columns.SUIN));
                r.sid = cursor.getString(cursor.getColumnIndex(Columns.SID));
            } catch (Exception e) {
                e.printStackTrace();
                r = null;
            }
        }
        return r;
    }

    /**
     * All four fields are put even when null, so a null field is written as a SQL NULL on insert
     * and update.
     */
    public static ContentValues toContentValues(AccountRecord r) {
        ContentValues values = new ContentValues();
        values.put(Columns.SUID, r.suid);
        values.put(Columns.SAPP, r.sapp);
        values.put(Columns.SUIN, r.suin);
        values.put(Columns.SID, r.sid);
        return values;
    }

    /**
     * These names are used both in the CREATE TABLE statement and in every query, so changing one
     * changes the schema of files already on devices.
     */
    private static class Columns {
        static final String BIND_TABLE = "ug";
        static final String SAPP = "td";
        static final String SUIN = "tg";
        static final String SID = "ts";
        static final String SUID = "tu";
    }
}
