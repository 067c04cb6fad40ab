package com.welvaren.sdk.pay.version5;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.welvaren.net.SsjjPurchaseCallBackListener;
import com.welvaren.net.Welvaren;
import com.welvaren.net.WelvarenTradeInfo;
import com.welvaren.sdk.pay.checkout.PayConfigLoader;
import com.welvaren.sdk.pay.checkout.PayDialog;
import com.welvaren.sdk.pay.checkout2.PayChannelCallback;
import com.welvaren.sdk.pay.checkout2.PayChannelDialog;

/**
 * The pay manager of Thailand (region "5"). LoginManager calls onLogin after each login;
 * Welvaren.pay calls pay on the manager of the region that DeviceInfo.apiVersion names.
 */
public class PayManager {

	private static PayManager instance;

	/**
	 * Lazily created and not synchronized; call from the main thread.
	 */
	public static PayManager getInstance() {
		if (instance == null) {
			instance = new PayManager();
		}
		return instance;
	}

	/**
	 * Loads the Thai pay configuration (PayConfigLoader) for the user who has just logged in.
	 */
	public void onLogin(Context context) {
		// PayConfigLoader, not the EN PayConfig, because the third-party branch below opens
		// checkout's PayDialog, which reads the Thai configuration.
		PayConfigLoader.getInstance().startConfigTimer(context);
	}

	/**
	 * Asks whether to pay through Google Play or a third party, then starts that way: Google Play
	 * as in the EN region, the third party through the Thai pay dialog. The purchase listener
	 * hears the result; the dismiss listener hears the Thai dialog close.
	 */
	public void pay(final Activity activity, final WelvarenTradeInfo tradeInfo, final SsjjPurchaseCallBackListener listener,
			final DialogInterface.OnDismissListener dismissListener) {
		PayChannelDialog.getInstance().show(activity, new PayChannelCallback() {
			public void onSelectGoogle() {
				// Google Play goes through the EN manager's payWithGoogle. The dismiss listener is
				// used only on the other branch, so nothing here calls it.
				com.welvaren.sdk.pay.version6.PayManager.getInstance().payWithGoogle(activity, tradeInfo, listener);
			}

			public void onSelectOther() {
				// checkout's PayDialog; its setters are setClientId and setDismissListener, unlike
				// checkout2's setAppId and setOnDismissListener.
				PayDialog dialog = new PayDialog(activity, true, listener);
				dialog.setClientId(Welvaren.clientId);
				dialog.setClientKey(Welvaren.clientKey);
				dialog.setDismissListener(dismissListener);
				dialog.show(tradeInfo);
			}
		});
	}
}
