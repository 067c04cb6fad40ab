/*
 * Key listener set on the pay dialog. It returns false for every key, so the dialog's own key
 * handling runs, and being non-cancelable the dialog stays open on back.
 */
package com.welvaren.sdk.pay.checkout2;

import android.content.DialogInterface;
import android.view.KeyEvent;

class PayKeyListener implements DialogInterface.OnKeyListener 
{
 
	
	final PayDialog payDialog;

	PayKeyListener(PayDialog payDialog){
		this.payDialog = payDialog;
	}
	
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
    {
    	 if ((keyCode == KeyEvent.KEYCODE_BACK) &&
         (event.getAction() == KeyEvent.ACTION_DOWN))
     {
         // The back key is not consumed here
     }
        return false;
    }
}
