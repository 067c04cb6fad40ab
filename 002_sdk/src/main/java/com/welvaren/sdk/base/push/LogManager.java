/*
 * Records notification events and posts them to the log server, keeping a SQLite copy of
 * "notify_click" logs until the server accepts them. sendLog builds the JSON body with
 * buildLogJson and posts it in postLog. ClickLogCallback then deletes the accepted row and calls
 * resendCachedLogs, which reposts every cached row through resendLog with a ResendLogCallback. The
 * database methods share one file under the app's files directory and the static appContext, so
 * sendLog or resendCachedLogs must set appContext before saveLog or deleteLog runs.
 */
package com.welvaren.sdk.base.push;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.welvaren.sdk.CryptoUtils;
import com.welvaren.sdk.EventTracker;
import com.welvaren.sdk.base.util.LogUtil;
import com.welvaren.sdk.base.util.StringUtils;
import com.welvaren.xutils.HttpUtils;
import com.welvaren.xutils.http.RequestParams;
import com.welvaren.xutils.http.client.HttpRequest.HttpMethod;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class LogManager {

    /**
     * Set by sendLog and resendCachedLogs. saveLog and deleteLog read it without a null check.
     */
    private static Context appContext;
    private static LogManager instance;

    public static synchronized LogManager getInstance() {
        if (instance == null) {
            instance = new LogManager();
        }
        return instance;
    }

    /**
     * Never creates the directory; it returns at once if the directory is missing. Each row is
     * reposted with its stored act, time, flag and data, so the server receives the original
     * timestamp and signature.
     */
    public static void resendCachedLogs(Context context) {
        if (context != null) {
            appContext = context;
            // The directory must match saveLog and deleteLog, or a resend reads a different
            // database from the one written.
            String path = appContext.getFilesDir().getAbsolutePath() + "/welvaren/push/";

            String dbName = path + "push_log.db";
            SQLiteDatabase db = null;
            Cursor cursor = null, mCursor = null;
            try {
                File dbDir = new File(path);
                if (!dbDir.exists()) {
                    return;
                }
            } catch (Exception e) {
                LogUtil.log("PushClientService", "mkdir error : " + e);
                return;
            }

            try {
                db = SQLiteDatabase.openOrCreateDatabase(dbName, null);
                cursor = db.rawQuery(
                        "SELECT count(*) FROM sqlite_master WHERE type='table' AND name='log_table'",
                        null);
                // sqlite_master lists the tables, so a count of 0 means nothing was ever saved.
                // The return still runs the finally block, which closes the cursor and database.
                if (cursor.moveToFirst() && cursor.getInt(0) == 0) {
                    return;
                }
                mCursor = db.rawQuery("SELECT * FROM log_table", null);
                // Rows are not removed here. Each is removed only when its ResendLogCallback gets
                // code "200", so a row may be posted again by later passes until then.
                while (mCursor.moveToNext()) {
                    String key = mCursor.getString(mCursor
                            .getColumnIndex("key"));
                    String time = mCursor.getString(mCursor
                            .getColumnIndex("time"));
                    String act = mCursor.getString(mCursor
                            .getColumnIndex("act"));
                    String flag = mCursor.getString(mCursor
                            .getColumnIndex("flag"));
                    String data = mCursor
                            .getString(mCursor.getColumnIndex("data"));
                    // reSend
                    resendLog(key, act, time, flag, data);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (mCursor != null) {
                    try {
                        mCursor.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (db != null && db.isOpen()) {
                    try {
                        db.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Signs and posts one log. time is Unix seconds truncated to int, flag is a hash of data, time
     * and a fixed key, and the row key is a hash of act plus message id. For "notify_click" the
     * request is saved before it is sent, so a lost reply still leaves a copy for
     * resendCachedLogs.
     */
    private static void postLog(final Context context, final JSONObject object,
                                final String url, final String act, final String logKey) {
        final String time = String.valueOf((int) (System
                .currentTimeMillis() / 1000));
        RequestParams params = new RequestParams();
        // signature over payload, timestamp and client key
        String flag = CryptoUtils.hash(object.toString() + time
                + "CLIENT_SECRET_PLACEHOLDER");
        params.addBodyParameter("act", "log");
        params.addBodyParameter("time", "" + time);
        params.addBodyParameter("flag", flag);
        params.addBodyParameter("data", object.toString());
        // The same act and message id always give the same key, so repeated clicks on one message
        // are cached once, because saveLog skips existing keys.
        final String key = CryptoUtils.hash(act + logKey);

        if ("notify_click".equals(act)) {
            // The stored act is "log", the value the request body uses, not the caller's act.
            // resendLog sends it back as the act parameter.
            saveLog(key, "log", "" + time,
                    flag, object.toString());
        }

        HttpUtils httpClient = new HttpUtils("Mozilla/5.0 (Linux; U; Android %s) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 %sSafari/533.1");
        httpClient.configCurrentHttpCacheExpiry(100L);
        httpClient.send(HttpMethod.POST, url, params,
                new ClickLogCallback(logKey, key, act, context));

    }

    /**
     * Inserts one cached request unless a row with the same key already exists, creating the
     * directory and table when needed. appContext must already be set.
     */
    public static void saveLog(String key, String act, String time,
                               String flag, String data) {

        SQLiteDatabase db = null;
        Cursor cursor = null;
        String path = appContext.getFilesDir().getAbsolutePath() + "/welvaren/push/";
        String dbName = path + "push_log.db";

        try {
            File dbDir = new File(path);
            if (!dbDir.exists()) {
                dbDir.mkdirs();
            }
        } catch (Exception e) {
            LogUtil.log("PushClientService", "mkdir error : " + e);
            return;
        }

        try {
            db = SQLiteDatabase.openOrCreateDatabase(dbName, null);
            db.execSQL("CREATE TABLE IF NOT EXISTS log_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, key TEXT ,act TEXT, time TEXT,flag TEXT, data TEXT)");

            cursor = db.rawQuery("SELECT * FROM log_table WHERE key=?", new String[]{key});
            // On a duplicate key, the existing row is kept unchanged, including its older time and
            // flag.
            if (cursor.getCount() <= 0) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("key", key);
                contentValues.put("act", act);
                contentValues.put("time", time);
                contentValues.put("flag", flag);
                contentValues.put("data", data);
                db.insert("log_table", null, contentValues);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (db != null && db.isOpen()) {
                try {
                    db.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds {"data": {act: app fields, "common": device fields}}. For example, act "notify_click"
     * and logKey "m1" give data.notify_click with the app ids, eventTime and network type, and
     * data.common.msgId "m1". It calls manager.init(context) before reading the ids, and returns
     * null if a put throws JSONException.
     */
    private static JSONObject buildLogJson(Context context, String act, String logKey) {

        PushRegistrar manager = PushRegistrar.getInstance();
        manager.init(context);
        long eventTime = System.currentTimeMillis() / 1000;
        NetworkInfo network = ((ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        String did = null;
        try {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            did = tm.getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (did == null) {
            did = "000000000000";
        }
        JSONObject data = null;
        JSONObject log = new JSONObject();
        JSONObject app = new JSONObject();
        JSONObject common = new JSONObject();
        try {
            app.put("appid", manager.appId);
            app.put("appuid", manager.appUid);
            app.put("uid", manager.uid);
            app.put("appVersion", manager.appVersion);
            app.put("eventTime", eventTime);
            // network is null when there is no active connection. The exception is caught and nm
            // is put as null, which leaves the key out of the object.
            try {
                app.put("nm", network.getTypeName());
            } catch (Exception e) {
                app.put("nm", null);
            }
            app.put("sdkVersion", "1.0.0.0");
            common.put("device", CommonUtils.getDeviceInfo());
            common.put("did", did);
            common.put("msgId", logKey);

            log.put(act, app);
            log.put("common", common);

            data = new JSONObject();
            data.put("data", log);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Removes the cached row for one key once the server accepts it. Does nothing when the
     * directory or table is missing.
     */
    static void deleteLog(String key) {
        Cursor cursor = null, mCursor = null;
        SQLiteDatabase db = null;
        try {
            String path = appContext.getFilesDir().getAbsolutePath() + "/welvaren/push/";
            String dbName = path + "push_log.db";
            File dbDir = new File(path);
            if (!dbDir.exists()) {
                return;
            }
            db = SQLiteDatabase.openOrCreateDatabase(dbName, null);
            cursor = db.rawQuery(
                    "SELECT count(*) FROM sqlite_master WHERE type='table' AND name='log_table'",
                    null);
            if (cursor.moveToFirst() && cursor.getInt(0) == 0) {
                return;
            }
            db.delete("log_table", "key=?", new String[]{key});
            mCursor = db.rawQuery("SELECT * FROM log_table WHERE key=?", new String[]{key});
            // the row is still there: clear the whole table
            if (mCursor.moveToNext()) {
                db.delete("log_table", null, null);

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    LogUtil.log("LogManager", e.toString());
                }
            }
            if (mCursor != null) {
                try {
                    mCursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (db != null && db.isOpen()) {
                try {
                    db.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reposts one cached request with its stored parameters, using a default HttpUtils client
     * rather than the user-agent client that postLog builds.
     */
    private static void resendLog(final String key, String act, final String time,
                                  String flag, final String data) {
        FileLogger.getInstance().writeLine("reSendLog", "start reSend", data);
        RequestParams params = new RequestParams();
        params.addBodyParameter("act", act);
        params.addBodyParameter("time", time);
        params.addBodyParameter("flag", flag);
        params.addBodyParameter("data", data);

        String url = PushConfig.logUrl;

        HttpUtils httpClient = new HttpUtils();
        httpClient.send(HttpMethod.POST, url, params, new ResendLogCallback(data, key));

    }

    /**
     * Writes a "click" line and, for "notify_click", tracks event "2000" before the null checks,
     * so both are recorded even when context is null or act is empty. It then stores context for
     * the database methods and posts the log.
     */
    public void sendLog(final Context context, final String act, final String logKey) {

        FileLogger.getInstance().writeLine(logKey, "click", "");

        if ("notify_click".equals(act)) {
            EventTracker.track(context, "2000", act + "_" + logKey,
                "LogManager start sendLog");
        }
        if (context == null || StringUtils.isEmpty(act)) {
            return;
        }
        appContext = context;

        String url = PushConfig.logUrl;
        JSONObject jsonObject = buildLogJson(context, act, logKey);
        postLog(context, jsonObject, url, act, logKey);
    }
}
