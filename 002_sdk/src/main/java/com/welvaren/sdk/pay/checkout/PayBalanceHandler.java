package com.welvaren.sdk.pay.checkout;

import android.os.Handler;
import android.os.Message;

class PayBalanceHandler extends Handler {

	PayBalanceHandler(PayDialogLayout payuibuilder) {
		super();
		owner = payuibuilder;
	}

	@Override
	public void handleMessage(Message paramAnonymousMessage) {
		if (paramAnonymousMessage.what == 0) {
			if (owner.gemText != null) {
				owner.gemText.setText(String.valueOf(paramAnonymousMessage.obj
						.toString()) + "Gem(s)");
			}
		} else if (paramAnonymousMessage.what == 1 && owner.coinBalanceText != null) {
			owner.coinBalanceText.setText(String.valueOf(PayConfigLoader.platMoney)
					+ " Coin(s)");
		}
	}

	final PayDialogLayout owner;
	
}
