/*
 * Runs one in-app payment through the Easy2Pay SDK. easy2Pay checks the configured merchant id and
 * key, shows a progress dialog and builds an Easy2Pay client with a listener. getPtxid then asks
 * the game server for an order id, and on code "0" passes that id to Easy2Pay purchase. The SDK
 * answers through the inner listener, which posts to the shared Handler to log, show error dialogs
 * or report success to the caller. The single instance keeps the context, trade info, dialog and
 * client in fields between these steps, so each new payment overwrites the last one's state, and
 * init should run before easy2Pay so a client id is sent.
 */
package com.welvaren.sdk.pay.specialway;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.android.easy2pay.Easy2Pay;
import com.android.easy2pay.Easy2PayListener;
import com.welvaren.net.SsjjPurchaseCallBackListener;
import com.welvaren.net.WelvarenTradeInfo;
import com.welvaren.sdk.ErrorLogger;
import com.welvaren.sdk.ServerConfig;
import com.welvaren.sdk.StringResolver;
import com.welvaren.sdk.CryptoUtils;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.pay.checkout2.PayConfig;
import com.welvaren.xutils.HttpUtils;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.ResponseInfo;
import com.welvaren.xutils.http.callback.RequestCallBack;
import com.welvaren.xutils.http.RequestParams;
import com.welvaren.xutils.http.client.HttpRequest;

import org.json.JSONObject;

public class SsjjXinmaThaiSsjjEasy2Pay {
	/**
	 * Sent as client_id in the order request; only init sets it, so it is null until init runs.
	 */
	private String mClientId;
	private String mClientKey;
	/**
	 * Shared instance, created lazily by getInstance and reused for every payment.
	 */
	private static SsjjXinmaThaiSsjjEasy2Pay mEasy2Pay;

	/**
	 * The first call creates the instance, and later calls return that same object.
	 */
	public static SsjjXinmaThaiSsjjEasy2Pay getInstance() {
		if (mEasy2Pay == null) {
			mEasy2Pay = new SsjjXinmaThaiSsjjEasy2Pay();
		}
		return mEasy2Pay;
	}

	/**
	 * Shown by easy2Pay; only the getPtxid callbacks dismiss it, since it cannot be cancelled by
	 * the user.
	 */
	ProgressDialog progressDialog;
	/**
	 * Order id from the last successful order request, then handed to Easy2Pay purchase.
	 */
	String ptxid;
	Context mContext;
	WelvarenTradeInfo welvarenInfo;
	Easy2Pay e2p;
	/**
	 * The no-argument Handler binds to the Looper of the thread that first creates the instance,
	 * and every SDK callback posts its UI work there.
	 */
	Handler handler = new Handler();

	/**
	 * 开始充值
	 * 
	 * @param context
	 *            当前上下文
	 * @param tradeInfo
	 *            交易信息
	 * @param callBack
	 *            回调
	 */
	public void easy2Pay(Context context, WelvarenTradeInfo tradeInfo,
			SsjjPurchaseCallBackListener callBack) {
		// Stored for getPtxid and the response callbacks, which read these fields rather than
		// parameters.
		this.mContext = context;
		this.welvarenInfo = tradeInfo;

		String appId = merchantId();
		String appKey = secretKey();
		// An empty merchant id or key stops here with an alert, before any dialog, SDK client or
		// network call.
		if ("".equals(appId) || "".equals(appKey)) {
			CryptoUtils.showAlert(context, "警告提示",
					"没有获取到所需的充值信息，请联系技术支持");
			return;
		}

		// Indeterminate and not cancelable, so it stays up until a request callback dismisses it.
		progressDialog = ProgressDialog.show(mContext, StringResolver
				.resolve("请稍后"), StringResolver.resolve("发送订单中..."), true, false);
		e2p = new Easy2Pay(context, appId, appKey, 60, true,
				Easy2Pay.Language.TH);
		// The listener is attached before the order request so the purchase started from getPtxid
		// reports to this callBack.
		e2p.setEasy2PayListener(new SsjjEasy2PayListener(context, callBack));
		getPtxid();

	}

	// 获取订单信息
	public void getPtxid() {
		String url = ServerConfig.baseUrl + "pay/easy2pay/get_order_info";
		RequestParams params = new RequestParams();
		// Common SDK parameters are filled first, then the payment-specific ones below are added.
		LoginManager.getInstance().sdkConfig.fillRequestParams(params);
		params.addQueryStringParameter("oauth_token", LoginManager.getInstance().getCurrentUser().accessToken);
		params.addQueryStringParameter("client_id", mClientId);
		params.addQueryStringParameter("server_id", welvarenInfo.serverId);
		params.addQueryStringParameter("get_money", welvarenInfo.money);
		// The amount is always sent in THB, whatever the trade info holds.
		params.addQueryStringParameter("currency_code", "THB");
		params.addQueryStringParameter("callback_info", welvarenInfo.callbackInfo);
		// The user's language goes to the server as a Cookie header, not as a query parameter.
		params.addHeader("Cookie", LoginManager.getInstance().getLanguageParam(mContext));
		new HttpUtils().send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack() {
			
		            @Override
		            public void onFailure(HttpException error, String msg) {
		            	Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
		            	if (progressDialog != null) {
		                progressDialog.dismiss();
		            	}
		            }
		
		            @Override
		            public void onSuccess(ResponseInfo responseInfo) {
		                String response = (String) responseInfo.result;
		                try {
		                    if (progressDialog != null) {
		                        progressDialog.dismiss();
		                    }
		                    JSONObject respObj = new JSONObject(response);
		                    // If either field is missing, the dialog is already gone and the
		                    // method returns silently: no toast, no purchase, no callback.
		                    if (!respObj.has("content") || !respObj.has("code")) return;
		
		                    String code = respObj.getString("code");
		                    // Only the string "0" counts as success; for example
		                    // {"code":"0","content":"A1"} purchases order "A1", while
		                    // {"code":"5",...} shows the failure toast.
		                    if ("0".equals(code)) {
		                        ptxid = respObj.getString("content");
		                        if (ptxid != null) {
		                            // purchase with the order id, the user's id and the trade amount
		                            e2p.purchase(ptxid, LoginManager.getInstance().getCurrentUser().suid, welvarenInfo.money);
		                        }
		                    } else {
		                        // Posted to the shared Handler so the toast is shown on the
		                        // Handler's thread.
		                        handler.post(new Runnable() {
		                            @Override
		                            public void run() {
		                            	Toast.makeText(mContext, "获取充值信息失败", Toast.LENGTH_SHORT).show();
		                            }
		                        });
		                    }
		                } catch (Exception e) {
		                    e.printStackTrace();
		                    ErrorLogger.log(e);
		                    // A parse or purchase exception dismisses the dialog here too, since
		                    // the earlier dismiss may not have run.
		                    if (progressDialog != null) {
		                        progressDialog.dismiss();
		                    }
		                }
		            }
        });
	}

	/**
	 * Turns Easy2Pay SDK callbacks into UI work. Only PURCHASE_SUCCESS reaches the caller's
	 * listener; errors show dialogs, and the caller is not told about them.
	 */
	private class SsjjEasy2PayListener extends Easy2PayListener {

		Context payContext;
		SsjjPurchaseCallBackListener payListener;

		public SsjjEasy2PayListener(Context context,
				SsjjPurchaseCallBackListener listener) {
			this.payContext = context;
			this.payListener = listener;
		}

		@Override
		protected void onPurchaseResult(final String ptxId, final String userId,
				final String txId, final String priceId, final int purchaseCode,
				final String description) {
			// Purchase codes other than PURCHASE_SUCCESS are dropped without logging or notifying
			// the caller.
			switch (purchaseCode) {
			case Easy2Pay.PURCHASE_SUCCESS:
				handler.post(new Runnable() {

					@Override
					public void run() {
						Log.w("Easy2Pay", "onPurchaseResult(ptxId=" + ptxId + ", userId="
								+ userId + ", txId=" + txId + ", priceId=" + priceId
								+ ");\n\nPurchareCode(" + purchaseCode + ") -- "
								+ description);
						// Runs on the Handler's thread after the log line, so the caller is
						// notified on that thread.
						payListener.onPurchaseSuccess();
					}
				});
				break;

			default:
				break;
			}
		}

		@Override
		protected void onEvent(final String ptxId, final String userId, final String txId,
				final String description) {
			// Events are only logged; they never change state or reach the caller.
			handler.post(new Runnable() {

				@Override
				public void run() {
					Log.w("Easy2Pay", "onEvent(ptxId=" + ptxId + ", userId="
							+ userId + ", txId=" + txId + ") -- \n\n"
							+ description);
				}
			});
		}

		@Override
		protected void onError(final String ptxId, final String userId,
				final String txId, final int errCode,
				final String description) {
			// each known error shows its own dialog on the UI thread and is logged
			switch (errCode) {
			// Tells the user the phone's network region is unknown, for example when no SIM card
			// is inserted.
			case Easy2Pay.ERR_NETWORK_OPERATOR_INVALID:
				handler.post(new Runnable() {

					@Override
					public void run() {
						new AlertDialog.Builder(payContext)
								.setCancelable(false)
								.setMessage(
										StringResolver.resolve("对不起！我们无法判断您的手机网络归属地，可能是因为手机没有插入SIM卡。"))
								.setPositiveButton(
										StringResolver.resolve("确定"),
										null).show();
						Log.w("Easy2Pay", "onError(ptxId=" + ptxId + ", userId="
								+ userId + ", txId=" + txId + ");\n\nError("
								+ errCode + ") -- " + description);
					}
				});
				break;
			// Shows a fixed English message instead of a resolved string.
			case Easy2Pay.ERR_SDK_INTERNAL_ERROR:
				handler.post(new Runnable() {

					@Override
					public void run() {
						new AlertDialog.Builder(payContext)
								.setCancelable(false)
								.setMessage(
										"SDK internal error (error code: 302)!")
								.setPositiveButton("OK", null).show();
						Log.w("Easy2Pay", "onError(ptxId=" + ptxId + ", userId="
								+ userId + ", txId=" + txId + ");\n\nError("
								+ errCode + ") -- " + description);
					}
				});
				break;
			// This case and the blacklist case below show the same message: the product id is
			// invalid or the network is unsupported.
			case Easy2Pay.ERR_PAYSMS_MISMATCHING_ANY_TEMPLATES_REQUEST3TIMES:
				handler.post(new Runnable() {

					@Override
					public void run() {
						new AlertDialog.Builder(payContext)
								.setCancelable(false)
								.setMessage(
										StringResolver.resolve("商品ID无效或者您的网络不支持！"))
								.setPositiveButton(
										StringResolver.resolve("确定"),
										null).show();
						Log.w("Easy2Pay", "onError(ptxId=" + ptxId + ", userId="
								+ userId + ", txId=" + txId + ");\n\nError("
								+ errCode + ") -- " + description);
					}
				});
				break;
			case Easy2Pay.ERR_PAYSMS_USER_SEND_BLACK_LIST:
				handler.post(new Runnable() {

					@Override
					public void run() {
						new AlertDialog.Builder(payContext)
								.setCancelable(false)
								.setMessage(
										StringResolver.resolve("商品ID无效或者您的网络不支持！"))
								.setPositiveButton(
										StringResolver.resolve("确定"),
										null).show();
						Log.w("Easy2Pay", "onError(ptxId=" + ptxId + ", userId="
								+ userId + ", txId=" + txId + ");\n\nError("
								+ errCode + ") -- " + description);
					}
				});
				break;
			// Fixed English text, not passed through StringResolver.
			case Easy2Pay.ERR_SMS_SEND_FAIL:
				handler.post(new Runnable() {

					@Override
					public void run() {
						new AlertDialog.Builder(payContext)
								.setCancelable(false)
								.setMessage("SNS sending fail!")
								.setPositiveButton("OK", null).show();
						Log.w("Easy2Pay", "onError(ptxId=" + ptxId + ", userId="
								+ userId + ", txId=" + txId + ");\n\nError("
								+ errCode + ") -- " + description);
					}
				});
				break;
			// Arrival timeout is reported as a generic charging failure, asking the user to retry
			// later.
			case Easy2Pay.ERR_SMS_ARRIVAL_TIMEOUT:
				handler.post(new Runnable() {

					@Override
					public void run() {
						new AlertDialog.Builder(payContext)
								.setCancelable(false)
								.setMessage(
										"Charging fail! Please try again later.")
								.setPositiveButton("OK", null).show();
						Log.w("Easy2Pay", "onError(ptxId=" + ptxId + ", userId="
								+ userId + ", txId=" + txId + ");\n\nError("
								+ errCode + ") -- " + description);
					}
				});
				break;
			// Unlisted error codes produce no dialog and no log.
			default:
				break;
			}
		}

	};
	/**
	 * 初始化配置
	 * 
	 * @param clientId
	 *            客户端ID
	 * @param clientKey
	 *            客户端密钥
	 */
	public void init(String clientId, String clientKey) {
		// Replaces any earlier values. The client id takes effect on the next getPtxid call.
		mClientId = clientId;
		mClientKey = clientKey;
	}

	/** The Easy2Pay merchant id of the loaded pay configuration. */
	String merchantId() {
		// Read from the static PayConfig on each call; an empty value blocks easy2Pay.
		return PayConfig.appId;
	}

	/** The Easy2Pay secret key of the loaded pay configuration. */
	String secretKey() {
		return PayConfig.appKey;
	}
}
