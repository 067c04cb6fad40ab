/*
 * Handles the server reply to a click log sent by LogManager.postLog. A JSON reply whose code is
 * "200" deletes the cached row. Any failure or non-empty reply then triggers a resend of every
 * cached log. For the "notify_click" action, failure and acceptance are also reported to
 * EventTracker under event "2001".
 */
package com.welvaren.sdk.base.push;

import android.content.Context;

import com.welvaren.sdk.EventTracker;
import com.welvaren.sdk.base.util.LogUtil;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.ResponseInfo;
import com.welvaren.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class ClickLogCallback extends RequestCallBack {
    private final String eventId;
    /**
     * This is the hash of the action plus the message id, the same key saveLog stored the row
     * under, so deleteLog can find it.
     */
    private final String logKey;
    private final String action;
    private final Context context;

    ClickLogCallback(String eventId, String logKey, String action, Context context) {
        this.eventId = eventId;
        this.logKey = logKey;
        this.action = action;
        this.context = context;
    }

    @Override
    public void onFailure(HttpException e, String strMsg) {
        LogUtil.log("LogManager", "error:" + strMsg);
        FileLogger.getInstance().writeLine(eventId, "failure send click log", strMsg);
        if ("notify_click".equals(action)) {
            EventTracker.track(context, "2001", action + "_" + eventId,
                "sendLog failure:" + strMsg);
        }
        // The resend runs even when this post fails, so each click attempt also retries the older
        // unsent logs.
        LogManager.resendCachedLogs(this.context);
    }

    @Override
    public void onSuccess(ResponseInfo responseInfo) {
        JSONObject obj = null;
        try {
            if (responseInfo.result != null && !"".equals(responseInfo.result)) {
                obj = new JSONObject((String) responseInfo.result);
                FileLogger.getInstance().writeLine(eventId, "finish send click log", "" + obj);

                if (!obj.isNull("code")) {
                    String ret = obj.getString("code");
                    LogUtil.log("LogManager", "code:" + ret);
                    // Only the exact string "200" counts as accepted. A reply without a code or
                    // with any other code keeps the row cached for a later resend.
                    if ("200".equals(ret)) {
                        LogManager.deleteLog(logKey);
                        if ("notify_click".equals(action)) {
                            EventTracker.track(context, "2001", action + "_" + eventId,
                                "sendLog success");
                        }
                    }
                }
                LogManager.resendCachedLogs(this.context);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
