/*
 * Passes the dialog's dismiss event on to PayDialog.notifyDismiss, which calls any listener given
 * to setOnDismissListener.
 */
package com.welvaren.sdk.pay.checkout2;

import android.content.DialogInterface;

class PayDismissListener implements DialogInterface.OnDismissListener {
	
	final PayDialog payDialog;
	
	PayDismissListener(PayDialog payDialog){
		this.payDialog = payDialog;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		this.payDialog.notifyDismiss();
	}
}
