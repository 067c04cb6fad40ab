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
	 * Loads the EN pay configuration, which the third-party dialog of this region reads.
	 */
	public void onLogin(Context context) {
		// Region 8 has no configuration of its own; it reuses the EN load.
		com.welvaren.sdk.pay.version6.PayManager.getInstance().onLogin(context);
	}

	/**
	 * The Google Play store build pays through Google Play; any other store through the EN
	 * third-party dialog. The purchase listener hears the result; the dismiss listener hears the
	 * dialog close.
	 */
	public void pay(Activity activity, WelvarenTradeInfo tradeInfo, SsjjPurchaseCallBackListener listener,
			DialogInterface.OnDismissListener dismissListener) {
		com.welvaren.sdk.pay.version6.PayManager en = com.welvaren.sdk.pay.version6.PayManager.getInstance();
		// Constant first, so a null storeType goes to the third-party dialog instead of throwing.
		// No channel dialog here: the store type decides.
		if ("google_play".equals(tradeInfo.storeType)) {
			en.payWithGoogle(activity, tradeInfo, listener);
		} else {
			en.showPayDialog(activity, tradeInfo, listener, dismissListener);
		}
	}
}
