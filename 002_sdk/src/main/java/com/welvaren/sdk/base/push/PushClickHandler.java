/*
 * Routes a tapped push notification according to whether the app is currently visible. When it is
 * in the background, the app is relaunched with the message id, trigger operation and URL as
 * intent extras, and PushManager.initPush later reads them back. When it is in the foreground, the
 * click is logged and any "open_url" action opens the URL at once. The single shared instance
 * keeps no state between calls.
 */
package com.welvaren.sdk.base.push;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import java.util.List;

public class PushClickHandler {
    public static int mode = 1;

    private static PushClickHandler instance;

    /**
     * Creates the shared handler on first use. The second null check inside the lock stops two
     * threads that both passed the first check from each creating an instance.
     */
    public static PushClickHandler getInstance() {
        if (instance == null) {
            synchronized (PushClickHandler.class) {
                if (instance == null) {
                    instance = new PushClickHandler();
                }
            }
        }
        return instance;
    }

    /**
     * Starts from "background" and flips to false only if some check finds this app's package in
     * front.
     */
    private boolean isAppInBackground(Context context) {
        boolean isInBackground = true;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // On API levels above KITKAT_WATCH, this scans every running process and treats the app as
        // visible if any foreground-importance process lists its package.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            List<ActivityManager.RunningAppProcessInfo> runningProcess = am.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo process : runningProcess) {
                if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    for (String activeProcess : process.pkgList) {
                        if (activeProcess.equals(context.getPackageName())) {
                            isInBackground = false;
                        }
                    }
                }
            }
        } else {
            // Older API levels look only at the single top task and compare its top activity's
            // package with this app's.
            List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
            ComponentName componentInfo = taskInfo.get(0).topActivity;
            if (componentInfo.getPackageName().equals(context.getPackageName())) {
                isInBackground = false;
            }
        }
        return isInBackground;
    }

    /**
     * Failures are never thrown. They are written to logcat and to the file log under the message
     * id, so a bad or unhandled URL simply does nothing visible.
     */
    public void openUrl(Context context, String url, String messageId) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            // With component and selector cleared, the system resolves the intent only by action,
            // browsable category and URI.
            intent.setComponent(null);
            intent.setSelector(null);
            // NEW_TASK is needed because the context here may be an Application or Service rather
            // than an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            context.startActivity(intent);
        } catch (Exception e) {
            Log.i("InfoManager", "open url error:" + e.toString());
            FileLogger.getInstance().writeLine(messageId, "open url", "error:" + e.toString());
        }
    }

    public void handleClick(Context context, String packageName, String messageId, String triggerOperation, String url) {
        if (isAppInBackground(context)) {
            try {
                // The launch intent is null when the package has no launcher activity. The
                // resulting exception is caught and only printed, so the click is dropped.
                Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // These three extra keys are the ones PushManager.initPush looks for on the
                // relaunched activity's intent.
                intent.putExtra("message_id", messageId);
                intent.putExtra("trigger_operation", triggerOperation);
                intent.putExtra("url", url);
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // The click is logged here only on the foreground path. On the background path,
            // initPush logs it once it reads the extras, so each click is logged once.
            LogManager.getInstance().sendLog(context, "notify_click", messageId);
            if ("open_url".equals(triggerOperation)) {
                getInstance().openUrl(context, url, messageId);
            }
        }
    }
}
