/*
 * Handles the reply to an info update sent through PushRegistrar, retrying on failure through the
 * registrar's shared retryCount. A success or the giving-up branch resets that counter to zero, so
 * the next update starts with a fresh retry budget.
 */
package com.welvaren.sdk.base.push;

import android.content.Context;

import com.welvaren.sdk.base.util.LogUtil;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.ResponseInfo;
import com.welvaren.xutils.http.callback.RequestCallBack;

import org.json.JSONObject;

class InfoUpdateCallback extends RequestCallBack {

    private final Context context;
    private final String pushData;
    private final String pushType;
    final PushRegistrar manager;

    InfoUpdateCallback(PushRegistrar manager, Context context, String pushData,
                       String pushType) {
        this.manager = manager;
        this.context = context;
        this.pushData = pushData;
        this.pushType = pushType;
    }

    @Override
    public void onFailure(HttpException e, String strMsg) {
        LogUtil.log("InfoManager", "http update info failed response! "
                + "error:" + e + " msg:" + strMsg);

        // Retries while the shared retryCount is 5 or less. Past that, it logs an error and resets
        // the counter to 0 instead.
        if (manager.retryCount <= 5) {
            manager.retryUpdate(context, pushData, pushType);
        }else {
            LogUtil.logError("push", "failed to update");
            manager.retryCount = 0;
        }
    }

    @Override
    public void onSuccess(ResponseInfo responseInfo) {
        LogUtil.log("InfoManager", "HTTP update info Success!");
        try {
            // The body is parsed only for logging. A parse failure is printed, and the counter
            // below is still reset.
            JSONObject obj = new JSONObject((String) responseInfo.result);
            LogUtil.log("InfoManager", "HTTP get ret = json : " + obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        manager.retryCount = 0;
    }
}
