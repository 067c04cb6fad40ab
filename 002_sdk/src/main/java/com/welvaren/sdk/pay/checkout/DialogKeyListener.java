/*
 * Returns false for every key, Back included, so the dialog never consumes a key and default
 * handling always applies.
 */
package com.welvaren.sdk.pay.checkout;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DialogKeyListener implements DialogInterface.OnKeyListener
{
	final PayDialog dialog;

	DialogKeyListener(PayDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			event.getAction();
		}
		return false;
	}
}
