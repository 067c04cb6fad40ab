/*
 * Handles the reply to one cached log that LogManager.resendLog posted again. A JSON reply with
 * code "200" deletes the cached row by its key. Any other outcome leaves the row for the next
 * resend pass. Failures and non-empty replies are written to the file log under "reSendLog".
 */
package com.welvaren.sdk.base.push;

import com.welvaren.sdk.base.util.LogUtil;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.ResponseInfo;
import com.welvaren.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class ResendLogCallback extends RequestCallBack {
    private final String data;
    private final String key;

    ResendLogCallback(String data, String key) {
        this.data = data;
        this.key = key;
    }

    @Override
    public void onFailure(HttpException e, String strMsg) {
        // There is no retry here. The row stays in log_table and is picked up by the next
        // resendCachedLogs call.
        FileLogger.getInstance().writeLine("reSendLog", strMsg, data);
        LogUtil.log("LogManager", "error:" + strMsg);
    }

    @Override
    public void onSuccess(ResponseInfo responseInfo) {
        try {
            if (responseInfo.result != null && !"".equals(responseInfo.result)) {

                JSONObject obj = new JSONObject((String) responseInfo.result);
                FileLogger.getInstance().writeLine("reSendLog", "" + obj, data);
                if (!obj.isNull("code")) {
                    String ret = obj.getString("code");
                    if ("200".equals(ret)) {
                        LogManager.deleteLog(key);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
