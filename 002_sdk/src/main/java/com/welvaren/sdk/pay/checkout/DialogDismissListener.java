/*
 * Forwards the dialog's dismissal to PayDialog.notifyDismiss, which calls PayDialog's registered
 * listener with a null DialogInterface.
 */
package com.welvaren.sdk.pay.checkout;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnDismissListener
{
	final PayDialog dialog;

	DialogDismissListener(PayDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void onDismiss(DialogInterface dialog)
	{
		this.dialog.notifyDismiss();
	}
}
