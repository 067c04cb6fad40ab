/*
 * Handles the reply to MolPayProcessor's pay request. If the JSON code is "0" and result is
 * non-empty, the result becomes the shared pay URL and is opened in a WebDialog under the
 * processor's pay type name. Any other code, a parse error or a transport failure closes the
 * progress dialog and shows a toast. It reads context, channelId, progressDialog and payTypeName
 * from the owner, so init must have run before pay.
 */
package com.welvaren.sdk.pay.checkout2;

import android.widget.Toast;

import com.welvaren.sdk.base.ui.WebDialog;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.ResponseInfo;
import com.welvaren.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class MolPayCallback extends RequestCallBack {
	final MolPayProcessor owner;

	MolPayCallback(MolPayProcessor owner) {
		this.owner = owner;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		Toast.makeText(owner.context, msg, Toast.LENGTH_SHORT).show();
		if (owner.progressDialog != null)
			owner.progressDialog.dismiss();
	}

	@Override
	public void onSuccess(ResponseInfo response) {
		// The request's result is read as the raw response text.
		String result = (String) response.result;
		try {
			JSONObject obj = new JSONObject(result);
			if ("0".equals(obj.getString("code"))
					&& !"".equals(obj.getString("result"))) {
				if (owner.progressDialog != null)
					owner.progressDialog.dismiss();
				// Stored in MolPayProcessor's static field, so the URL outlives this callback.
				MolPayProcessor.payUrl = obj.getString("result");
				// 渠道2（MOLPoints Rixty）用WebDialog打开，其它渠道用WebDialog实例打开
				if (owner.channelId.equals("2")) {
					WebDialog.show(owner.context, MolPayProcessor.payUrl, owner.payTypeName, null);
				}
				else {
					new WebDialog(owner.context, MolPayProcessor.payUrl, null, null).show("MolPay", owner.payTypeName);	
				}
			} else {
				if (owner.progressDialog != null)
					owner.progressDialog.dismiss();
				// For a reply {"code":"1","result":"x"} the toast reads "code=1 result=x".
				String msg = "code=" + obj.getString("code") + " result="
						+ obj.getString("result");
				Toast.makeText(owner.context, msg, Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// A reply that is not valid JSON, or lacks code or result, lands here with a generic
			// network message.
			Toast.makeText(owner.context, "Network connection failed, please try again later", Toast.LENGTH_SHORT).show();
			if (owner.progressDialog != null)
				owner.progressDialog.dismiss();
		}
	}
}
