package com.welvaren.sdk.pay.version6;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.welvaren.net.SsjjPurchaseCallBackListener;
import com.welvaren.net.Welvaren;
import com.welvaren.net.WelvarenTradeInfo;
import com.welvaren.sdk.pay.checkout2.PayChannelCallback;
import com.welvaren.sdk.pay.checkout2.PayChannelDialog;
import com.welvaren.sdk.pay.checkout2.PayConfig;
import com.welvaren.sdk.pay.checkout2.PayDialog;
import com.welvaren.sdk.pay.googlewallet.GoogleWalletManager;

/**
 * The pay manager of the EN/global region ("6", the default). LoginManager calls onLogin after each login;
 * Welvaren.pay calls pay on the manager of the region that DeviceInfo.apiVersion names.
 */
public class PayManager {

	private static PayManager instance;

	/**
	 * Lazily created and not synchronized; region 5 and region 8 reach this same instance.
	 */
	public static PayManager getInstance() {
		if (instance == null) {
			instance = new PayManager();
		}
		return instance;
	}

	/**
	 * Loads the EN pay configuration (PayConfig) for the user who has just logged in.
	 */
	public void onLogin(Context context) {
		// Region 8's onLogin calls this too, since its third-party dialog reads the same
		// configuration.
		PayConfig.getInstance().startConfigTimer(context);
	}

	/**
	 * Asks whether to pay through Google Play or a third party, then starts that way. The
	 * purchase listener hears the result; the dismiss listener hears the third-party dialog close.
	 */
	public void pay(final Activity activity, final WelvarenTradeInfo tradeInfo, final SsjjPurchaseCallBackListener listener,
			final DialogInterface.OnDismissListener dismissListener) {
		PayChannelDialog.getInstance().show(activity, new PayChannelCallback() {
			public void onSelectGoogle() {
				// The dismiss listener is not passed on this branch, so it never hears a Google
				// purchase end.
				payWithGoogle(activity, tradeInfo, listener);
			}

			public void onSelectOther() {
				showPayDialog(activity, tradeInfo, listener, dismissListener);
			}
		});
	}

	/**
	 * Public because the region 5 and region 8 managers call it. The listener is set before init,
	 * so it is in place when init starts the purchase.
	 */
	public void payWithGoogle(Activity activity, WelvarenTradeInfo tradeInfo, SsjjPurchaseCallBackListener listener) {
		GoogleWalletManager.setPurchaseCallBackListener(listener);
		GoogleWalletManager.getInstance().init(activity, tradeInfo);
	}

	/**
	 * The EN third-party top-up dialog.
	 */
	public void showPayDialog(Activity activity, WelvarenTradeInfo tradeInfo, SsjjPurchaseCallBackListener listener,
			DialogInterface.OnDismissListener dismissListener) {
		// checkout2's PayDialog, which reads PayConfig, the configuration onLogin loads.
		PayDialog dialog = new PayDialog(activity, true, listener);
		dialog.setAppId(Welvaren.clientId);
		dialog.setAppKey(Welvaren.clientKey);
		dialog.setOnDismissListener(dismissListener);
		dialog.show(tradeInfo);
	}
}
