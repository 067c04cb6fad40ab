/*
 * Updates the pay dialog's two balance labels on this Handler's thread: message 0 writes the gem
 * count carried in msg.obj, and message 1 writes PayConfigLoader's stored platform coin balance.
 */
package com.welvaren.sdk.pay.checkout;

import android.os.Handler;
import android.os.Message;

class PayBalanceHandler extends Handler {

	PayBalanceHandler(PayDialogLayout layout) {
		super();
		owner = layout;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			if (owner.gemText != null) {
				owner.gemText.setText(String.valueOf(msg.obj
						.toString()) + "Gem(s)");
			}
		} else if (msg.what == 1 && owner.coinBalanceText != null) {
			owner.coinBalanceText.setText(String.valueOf(PayConfigLoader.platMoney)
					+ " Coin(s)");
		}
	}

	final PayDialogLayout owner;
	
}
