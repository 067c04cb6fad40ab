/*
 * Drives Google in-app billing through one SDK-wide instance. init stores the trade and calls
 * setup, which replaces the BillingHelper and starts it with SetupListener; that listener launches
 * the purchase through PaymentStarter and re-submits leftover purchases. A finished purchase is
 * submitted with addOrderParams and consumed once RechargeListener sees the submit succeed. The
 * result is then posted as 1000 or -1000 to the static PurchaseHandler, which calls the registered
 * SsjjPurchaseCallBackListener. The listeners all read this object's billingHelper, context and
 * tradeInfo, so those must be set before the asynchronous callbacks fire.
 */
package com.welvaren.sdk.pay.googlewallet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.format.Time;
import android.util.Log;
import android.widget.Toast;

import com.welvaren.billing.util.BillingHelper;
import com.welvaren.billing.util.OnConsumeFinishedListener;
import com.welvaren.billing.util.OnOrderSubmitListener;
import com.welvaren.billing.util.OnPurchaseFinishedListener;
import com.welvaren.billing.util.OnQueryInventoryFinishedListener;
import com.welvaren.billing.util.Purchase;
import com.welvaren.net.SsjjPurchaseCallBackListener;
import com.welvaren.net.WelvarenTradeInfo;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.base.ui.LoadingDialog;

public class GoogleWalletManager {

	public static GoogleWalletManager instance = null;

	BillingHelper billingHelper = null;
	private LoadingDialog loadingDialog = null;
	Context context;

	/**
	 * Time of the last call let through by isRequestTooFrequent. It is static, so one throttle
	 * window covers setup and initWithPublicKey together.
	 */
	private static long lastActionTime = 0;

	/**
	 * setup sets this to a new PaymentStarter, and SetupListener calls it when billing setup ends.
	 */
	PaymentCallback paymentCallback;

	/**
	 * The listener fields are built once per manager and reused for every helper that setup
	 * creates.
	 */
	OnQueryInventoryFinishedListener pendingQueryListener = new PendingOrderQueryListener(this);

	OnPurchaseFinishedListener purchaseListener = new PurchaseFinishedListener(this);

	OnConsumeFinishedListener consumeListener = new ConsumeFinishedListener(this);

	OnOrderSubmitListener rechargeListener = new RechargeListener(this);

	OnQueryInventoryFinishedListener pendingRecoveryListener = new PendingOrderRecoveryListener(this);

	WelvarenTradeInfo tradeInfo;
	/**
	 * Static, so the registered listener outlives any manager and is read by PurchaseHandler.
	 */
	static SsjjPurchaseCallBackListener purchaseCallBackListener;

	public static boolean isRequestTooFrequent() {
		// Returns true, without updating lastActionTime, when less than 4000 ms have passed since
		// the last accepted call. For example, last at 10000 and now 12000 gives 2000 and a
		// rejection, while now 15000 gives 5000, stores 15000 and returns false. A zero or
		// negative interval is not throttled.
		long now = System.currentTimeMillis();
		long timeInterval = now - lastActionTime;
		if (0 < timeInterval && timeInterval < 4000) {
			return true;

		} else {
			lastActionTime = now;
			return false;
		}
	}

	public static GoogleWalletManager getInstance() {
		// The instance is created lazily on the first call and then shared.
		if (instance == null) {
			instance = new GoogleWalletManager();
		}
		return instance;
	}

	public void setup(Context context) {
		if (isRequestTooFrequent()) {
			return;
		}
		// The previous helper is disposed before a new one replaces it.
		dispose();
		this.context = context;
		if (tradeInfo != null) {
			Log.i("google wallet", tradeInfo.GWPublicKey);
			// The public key comes from tradeInfo, so init must have stored a trade first.
			billingHelper = new BillingHelper(this.context, tradeInfo.GWPublicKey);
		}

		billingHelper.enableDebugLogging(true);

		Log.d("ssjjSdkLog", "Starting setup.");

		paymentCallback = new PaymentStarter(this);
		Log.d("ssjjSdkLog", "Setup successful. Querying initGoogleWallet.");
		try {
			// Fails when the Play Store app is not installed
			context.getPackageManager().getApplicationInfo("com.android.vending", PackageManager.GET_UNINSTALLED_PACKAGES);

			// The helper is started only when the Play Store package is found; otherwise a toast
			// is shown and no purchase starts.
			billingHelper.startSetup(new SetupListener(this));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			Toast.makeText(this.context, "No google play service!", Toast.LENGTH_SHORT).show();
		}

	}

	public void init(Context context, WelvarenTradeInfo tradeInfo) {
		this.context = context;
		// tradeInfo is set before setup, which reads its public key and, through PaymentStarter,
		// its sku.
		this.tradeInfo = tradeInfo;
		setup(context);
	}

	/**
	 * The listener that hears the result of the next Google purchase.
	 */
	public static void setPurchaseCallBackListener(SsjjPurchaseCallBackListener listener) {
		purchaseCallBackListener = listener;
	}

	public void initWithPublicKey(Context context, String publicKey) {
		if (isRequestTooFrequent()) {
			return;
		}
		// Unlike setup, this neither calls dispose nor checks for the Play Store. It starts with
		// SetupQueryListener, which only re-submits pending purchases.
		this.context = context;
		billingHelper = new BillingHelper(context, publicKey);
		billingHelper.startSetup(new SetupQueryListener(this));
	}

	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		// Pass on the activity result to the helper for handling
		if (billingHelper != null) {
			// A cancelled purchase moves lastActionTime 5000 ms back, so the next setup is not
			// rejected by the 4000 ms throttle.
			if (resultCode == Activity.RESULT_CANCELED) {
				lastActionTime = System.currentTimeMillis() - 5000;
			}
			// Returns false when no helper exists.
			return billingHelper.handleActivityResult(requestCode, resultCode, data);
		}
		return false;
	}

	/**
	 * Shared static handler that every listener posts 1000 or -1000 to.
	 */
	static Handler handler = new PurchaseHandler();

	public void dispose() {
		if (billingHelper != null) {
			billingHelper.dispose();
		}
		billingHelper = null;
	}

	static boolean verifyDeveloperPayload(Purchase purchase) {

		return true;
	}

	void addOrderParams(com.welvaren.xutils.http.RequestParams params, Purchase purchase) {
		// Reads the current user's token and uid, so a user must be logged in. The tradeInfo
		// fields are added only when a trade was stored.
		params.addQueryStringParameter("oauth_token", LoginManager.getInstance().getCurrentUser().accessToken);
		params.addQueryStringParameter("ip", "0");
		if (tradeInfo != null) {
			params.addQueryStringParameter("callback_info", tradeInfo.callbackInfo);
			params.addQueryStringParameter("roleLevel", tradeInfo.roleLevel);
		}
		params.addQueryStringParameter("uid", LoginManager.getInstance().getCurrentUser().suid);
		params.addQueryStringParameter("orderId", purchase == null ? "null" : purchase.getOrderId());
		params.addQueryStringParameter("productId", purchase.getProductId());
		params.addQueryStringParameter("originalData", purchase.getOriginalData());
		params.addQueryStringParameter("signature", purchase.getSignature());
	}

	public static String currentTimeString() {
		String currentTimeString = "";
		try {
			Time time = new Time();
			time.setToNow();
			// Time.month counts from 0, hence the +1. Fields are not zero-padded, so minute 5
			// prints as "5". An empty string is returned if formatting throws.
			currentTimeString = (time.year) + "-" + (time.month + 1) + "-"
					+ (time.monthDay) + " " + (time.hour)
					+ ":" + (time.minute) + ":"
					+ (time.second);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return currentTimeString;
	}
}
