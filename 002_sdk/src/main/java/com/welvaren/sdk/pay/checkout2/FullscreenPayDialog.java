package com.welvaren.sdk.pay.checkout2;

import android.content.Context;
import android.view.WindowManager;

/**
 * The layout for the pay dialog; once flag is true, the dialog window fills the screen.
 */
class FullscreenPayDialog extends TopUpDialog
{
	final PayDialog payDialog;

	FullscreenPayDialog(PayDialog payDialog,Context context){
		 super(context);
		 this.payDialog = payDialog;
	}
	
	@Override
	public void setEnabledFlag(boolean flag)
	{
		
		// Does nothing before the dialog exists, and does nothing when flag is false. It never
		// shrinks the window back.
		if ((flag) && (this.payDialog.dialog != null))
		{
			WindowManager.LayoutParams lp = this.payDialog.dialog.getWindow().getAttributes();
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = WindowManager.LayoutParams.MATCH_PARENT;
			this.payDialog.dialog.getWindow().setAttributes(lp);
		}
	}
}
