/*
 * Handles the new_pay reply for one order. On code "0" with content it opens the returned link so
 * the user can pay; otherwise it dismisses the progress dialog, shows a toast and tells the
 * purchase listener the purchase failed. The handler keeps the channel, context and listener of
 * its own order, while the dialog and link live on the shared PayOrderManager.
 */
package com.welvaren.sdk.pay.checkout;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.welvaren.net.SsjjPurchaseCallBackListener;
import com.welvaren.sdk.StringResolver;
import com.welvaren.sdk.base.ui.WebDialog;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.ResponseInfo;
import com.welvaren.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class PayOrderResponseHandler extends RequestCallBack {

	PayOrderResponseHandler(PayOrderManager orderManager, String channelId , Context context,
			SsjjPurchaseCallBackListener callback) {
		super();
		owner = orderManager;
		this.channelId = channelId;
		this.context = context;
		this.callback = callback;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		// The message from the HTTP layer is shown as it is.
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		if (owner.progressDialog != null) {
			owner.progressDialog.dismiss();
		}
		notifyFailure();
	}

	@Override
	public void onSuccess(ResponseInfo responseInfo) {
		String responseResult = (String) responseInfo.result;

		try {
			JSONObject rootObject = new JSONObject(responseResult);

			// Success means code "0" and a non-empty content, which is taken as the payment page
			// address.
			if ("0".equals(rootObject.getString("code"))
					&& !"".equals(rootObject.getString("content"))) {

				// The success branch does not call the listener; it only opens the page.
				if (owner.progressDialog != null) {
					owner.progressDialog.dismiss();
				}
				owner.orderUrl = rootObject.getString("content");
				Log.i("mol_pay_EW_url", owner.orderUrl);
				// Only truewallet below API 21 goes to an outside app through ACTION_VIEW; every
				// other case opens the link in WebDialog titled Easy2Pay.
				if("truewallet".equals(channelId)){
					// Android 5及以上用内置网页打开，否则交给系统浏览器
					if (Build.VERSION.SDK_INT >= 21) {
						new WebDialog(context, owner.orderUrl,
								null, null).show("Easy2Pay", "");
					}else {
						try {
							Intent intent = new Intent(Intent.ACTION_VIEW);
							Uri orderUri = Uri.parse(owner.orderUrl);
							intent.setData(orderUri);
							// A failure to start the activity is swallowed: nothing is shown and
							// the listener is not told.
							context.startActivity(intent);
						} catch (Exception e) {
						}
					}
				}else {
					new WebDialog(context, owner.orderUrl,
							null, null).show("Easy2Pay", "");
				}
			} else {
				if (owner.progressDialog != null) {
					owner.progressDialog.dismiss();
				}
				// A missing content key throws here before notifyFailure; the JSONException branch
				// below then reports the failure, so the listener is told once.
				String showString = "code=" + rootObject.getString("code")
						+ " content=" + rootObject.getString("content");
				Toast.makeText(context, showString, Toast.LENGTH_SHORT).show();
				notifyFailure();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			if (owner.progressDialog != null) {
				owner.progressDialog.dismiss();
			}
			Toast.makeText(context, StringResolver.resolve("加载订单失败"), Toast.LENGTH_SHORT).show();
			notifyFailure();
		}
	}

	/** The order was not made: the game's purchase listener is told. */
	private void notifyFailure() {
		// With a null listener the failure is shown only by the toast.
		if (callback != null) {
			callback.onPurchaseFailure();
		}
	}

	final PayOrderManager owner;
	private final String channelId;
	private final Context context;
	private final SsjjPurchaseCallBackListener callback;

}
