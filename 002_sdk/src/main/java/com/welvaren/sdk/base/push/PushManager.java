/*
 * Sets up push for the host app from its launching activity. It derives a region from the channel
 * key, builds the registration key, opens a file log on external storage and replays a
 * notification click carried in the intent extras. It then registers with the push backend and
 * reports the Firebase token, persisting it so the last known token survives restarts.
 * registerPush depends on initPush having run first, because it reuses the stored registration
 * key.
 */
package com.welvaren.sdk.base.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;

import com.google.firebase.iid.FirebaseInstanceId;
import com.welvaren.sdk.base.push.region.Region;

import java.io.File;

public class PushManager {

    public static String TAG = "WelvarenPush";

    /**
     * Filled only by initPush. Before that, registerPush passes null here.
     */
    private String registrationKey;

    private String messageId;
    private String triggerOperation;

    private static PushManager instance;

    public static PushManager getInstance() {
        if (instance == null) {
            synchronized (PushManager.class) {
                if (instance == null) {
                    instance = new PushManager();
                }
            }
        }
        return instance;
    }

    public void registerPush(Context context, String key) {
        PushRegistrar.getInstance().register(context, registrationKey, key);
    }

    public void initPush(Context context, String key, String mainDomain) {
        // 根据channel_id初始化region
        String separator = "_";
        // Null for any key outside the channel ids Region knows, and that null is passed on to
        // PushConfig unchanged.
        String region = Region.getRegion(key);

        // For example, mainDomain "main" and package "com.game" give "main_11_com.game".
        registrationKey = mainDomain + separator + "11" + separator + context.getPackageName();

        // region
        PushConfig.getInstance().setRegion(context, region);

        // The context must be an Activity; any other Context type makes this cast throw.
        Intent intent = ((Activity) context).getIntent();

        try {
            // Any failure to open the file log is swallowed, so push setup continues without it.
            File externalStore = Environment.getExternalStorageDirectory();
            File file = new File(externalStore + File.separator + "oversea_log.txt");
            FileLogger.getInstance().openLogFile(file.getAbsolutePath());
        } catch (Exception e) {
        }

        if (intent != null) {
            // A "message_id" extra means the app was started by PushClickHandler.handleClick from
            // a background notification tap. Any other launch instead resends logs cached earlier.
            if (intent.getExtras() != null && intent.getExtras().containsKey("message_id")) {
                messageId = intent.getExtras().getString("message_id");
                triggerOperation = intent.getExtras().getString("trigger_operation");

                LogManager.getInstance().sendLog(context, "notify_click", messageId);

                if ("open_url".equals(triggerOperation)) {
                    FileLogger.getInstance().writeLine(messageId, triggerOperation, "start openUrlClick");
                    String url = intent.getExtras().getString("url");
                    PushClickHandler.getInstance().openUrl(context, url, messageId);
                }
            } else {
                LogManager.resendCachedLogs(context);
            }
        }

        // 注册apk
        PushRegistrar.getInstance().register(context, registrationKey, null);

        try {
            // The token reported is the current Firebase token when one exists, otherwise the one
            // stored from an earlier run.
            String token = FirebaseInstanceId.getInstance().getToken();
            TokenStore store = new TokenStore(context);
            String lastToken = null;
            Cursor cur = null;
            try {
                store.open();
                cur = store.query();
                if (cur.moveToNext()) {
                    lastToken = cur.getString(cur.getColumnIndex("TOKEN"));
                }
                // For example, a stored "A" with a current "B" saves and reports "B". A current
                // null leaves "A" stored and reports "A".
                if (token != null && !token.equals(lastToken)) {
                    store.save("TOKEN", token);
                    lastToken = token;
                }
            } catch (Exception e) {
                // If the token store cannot be read or written, the current token is used
                // directly; it may be null, in which case nothing is reported.
                lastToken = token;
            } finally {
                if (cur != null) {
                    try {
                        cur.close();
                    } catch (Exception e) {
                    }
                }
                store.close();
            }

            // The token is reported on every initPush call, changed or not.
            if (lastToken != null) {
                reportToken(context, lastToken);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void reportToken(Context context, String token) {
        PushRegistrar.getInstance().reportToken(context, token);
    }
}
