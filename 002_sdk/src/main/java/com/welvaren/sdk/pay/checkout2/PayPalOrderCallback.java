/*
 * Handles the reply to the PayPal order request sent by PayPalOrderManager and closes its progress
 * dialog on every outcome. A reply with code "0" and a non-empty result has that result saved as
 * PayPalOrderManager.payPalUrl and opened in a WebDialog titled "PayPal". Other replies and
 * failures are shown as short toasts.
 */
package com.welvaren.sdk.pay.checkout2;

import android.widget.Toast;

import com.welvaren.sdk.base.ui.WebDialog;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.ResponseInfo;
import com.welvaren.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * PayPal 订单请求回调
 * 
 * <p>处理 PayPal 支付订单请求的结果回调。</p>
 * 
 */
class PayPalOrderCallback extends RequestCallBack {
    final PayPalOrderManager owner;

    PayPalOrderCallback(PayPalOrderManager manager) {
        this.owner = manager;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        Toast.makeText(owner.context, msg, Toast.LENGTH_SHORT).show();
        if (owner.progressDialog != null) {
            owner.progressDialog.dismiss();
        }
    }

    @Override
    public void onSuccess(ResponseInfo responseInfo) {
        // The result is cast to String, so the request must return text.
        String response = (String) responseInfo.result;
        
        try {
            JSONObject jsonObject = new JSONObject(response);
            
            // Both keys must exist. getString throws JSONException for a missing key, which goes
            // to the catch and shows the network message.
            if ("0".equals(jsonObject.getString("code")) 
                    && !"".equals(jsonObject.getString("result"))) {
                if (owner.progressDialog != null) {
                    owner.progressDialog.dismiss();
                }
                
                PayPalOrderManager.payPalUrl = jsonObject.getString("result");
                WebDialog.show(
                    owner.context,
                    PayPalOrderManager.payPalUrl,
                    "PayPal",
                    null
                );
            } else {
                if (owner.progressDialog != null) {
                    owner.progressDialog.dismiss();
                }
                
                // For {"code":"0","result":""}, the empty result leads here and the toast reads
                // "code=0 result=".
                String errorMsg = "code=" + jsonObject.getString("code") 
                    + " result=" + jsonObject.getString("result");
                Toast.makeText(owner.context, errorMsg, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(
                owner.context,
                "Network connection failed, please try again later",
                Toast.LENGTH_SHORT
            ).show();
            
            if (owner.progressDialog != null) {
                owner.progressDialog.dismiss();
            }
        }
    }
}
