/*
 * Handles the reply to a push log post, retrying through PushRegistrar.retryLog with the
 * registrar's current ids and the same payload. The shared logRetryCount is reset to zero on
 * success or once retries stop.
 */
package com.welvaren.sdk.base.push;

import com.welvaren.sdk.base.util.LogUtil;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.ResponseInfo;
import com.welvaren.xutils.http.callback.RequestCallBack;

import org.json.JSONObject;

class PushLogCallback extends RequestCallBack {
    private final String payload;
    final PushRegistrar manager;

    PushLogCallback(PushRegistrar manager, String payload) {
        this.manager = manager;
        this.payload = payload;
    }

    @Override
    public void onFailure(HttpException e, String strMsg) {
        LogUtil.log("pushlog", "Failure:" + strMsg);
        // Retries while logRetryCount is 5 or less. A larger value ends the retries and resets the
        // counter.
        if (manager.logRetryCount <= 5) {
            manager.retryLog(manager.appId, manager.appUid, manager.uid, payload, manager.deviceId);
        }else {
            manager.logRetryCount = 0;
        }
    }

    @Override
    public void onSuccess(ResponseInfo responseInfo) {
        JSONObject obj = null;
        try {
            // A non-JSON body leaves obj null, which is then logged as "null".
            obj = new JSONObject((String) responseInfo.result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.log("pushlog", "success:" + obj);
        manager.logRetryCount = 0;
    }
}
