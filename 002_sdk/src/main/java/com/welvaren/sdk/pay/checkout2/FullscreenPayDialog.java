package com.welvaren.sdk.pay.checkout2;

import android.content.Context;
import android.view.WindowManager;

/**
 * The layout for the pay dialog; once the window has focus, the dialog window fills the screen.
 */
class FullscreenPayDialog extends TopUpDialog
{
	final PayDialog payDialog;

	FullscreenPayDialog(PayDialog payDialog,Context context){
		 super(context);
		 this.payDialog = payDialog;
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus)
	{
		
		// Does nothing before the dialog exists, and does nothing when the focus is lost. It never
		// shrinks the window back.
		if ((hasWindowFocus) && (this.payDialog.dialog != null))
		{
			WindowManager.LayoutParams lp = this.payDialog.dialog.getWindow().getAttributes();
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = WindowManager.LayoutParams.MATCH_PARENT;
			this.payDialog.dialog.getWindow().setAttributes(lp);
		}
	}
}
