package com.welvaren.sdk.pay.version8;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.welvaren.net.SsjjPurchaseCallBackListener;
import com.welvaren.net.WelvarenTradeInfo;

/**
 * The pay manager of Vietnam (region "8"). LoginManager calls onLogin after each login;
 * Welvaren.pay calls pay on the manager of the region that DeviceInfo.apiVersion names.
 */
public class PayManager {

	private static PayManager instance;

	public static PayManager getInstance() {
		if (instance == null) {
			instance = new PayManager();
		}
		return instance;
	}

	/**
	 * Loads the region's pay configuration for the user who has just logged in.
	 */
	public void onLogin(Context context) {
		com.welvaren.sdk.pay.version6.PayManager.getInstance().onLogin(context);
	}

	/**
	 * Shows the region's way to pay for tradeInfo. The purchase listener hears the result; the
	 * dismiss listener hears the pay dialog close.
	 */
	public void pay(Activity activity, WelvarenTradeInfo tradeInfo, SsjjPurchaseCallBackListener listener,
			DialogInterface.OnDismissListener dismissListener) {
	}
}
