/*
 * Layout used by PayDialog that can stretch the dialog window to fill the screen in both width and
 * height. PayDialog creates its Dialog before this layout, so the window is available when
 * setFullScreen(true) is called.
 */
package com.welvaren.sdk.pay.checkout;

import android.content.Context;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * Dialog layout that can stretch the dialog window to fill the screen.<br>
 */
class FullScreenDialogLayout extends PayDialogLayout
{
	FullScreenDialogLayout(PayDialog payDialog, Context context)
	{
		super(context);
		this.dialog = payDialog;
	}

	final PayDialog dialog;

	@Override
	public void setFullScreen(boolean fullScreen)
	{
		// A false argument or a missing Dialog leaves the window size unchanged.
		if ((!fullScreen) || (this.dialog.dialog == null))
			return;
		WindowManager.LayoutParams layoutParams = this.dialog.dialog.getWindow().getAttributes();
		layoutParams.width = ViewGroup.LayoutParams.FILL_PARENT;
		layoutParams.height = ViewGroup.LayoutParams.FILL_PARENT;
		this.dialog.dialog.getWindow().setAttributes(layoutParams);
	}
}
