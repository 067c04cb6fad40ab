/*
 * Turns the billing listeners' result codes into calls on the registered purchase listener: 1000
 * calls onPurchaseSuccess and -1000 calls onPurchaseFailure.
 */
package com.welvaren.sdk.pay.googlewallet;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class PurchaseHandler extends Handler{
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Other codes are ignored, and nothing happens when no listener is registered.
		switch (msg.what) {
		case 1000: // 充值成功
			if (GoogleWalletManager.purchaseCallBackListener != null) {
				Log.i("google wallet", "mPurchaseCallBackListener.onPurchaseSuccess()");
				GoogleWalletManager.purchaseCallBackListener.onPurchaseSuccess();
			}
			break;

		case -1000:// 充值失败
			if (GoogleWalletManager.purchaseCallBackListener != null) {
				Log.i("google wallet", "mPurchaseCallBackListener.onPurchaseFailure()");
				GoogleWalletManager.purchaseCallBackListener.onPurchaseFailure();
			}
			break;

		default:
			break;
		}
	}
	
	
}
