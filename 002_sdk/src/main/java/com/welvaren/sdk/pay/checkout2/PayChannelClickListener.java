/*
 * Routes a click on one of PayChannelDialog's two options to the matching callback method, then
 * hides and dismisses the dialog; clicks from other views are ignored.
 */
package com.welvaren.sdk.pay.checkout2;

import android.view.View;
import android.view.View.OnClickListener;

class PayChannelClickListener implements OnClickListener{
	final PayChannelDialog owner;

	PayChannelClickListener(PayChannelDialog paychanneldialog){
		super();
		owner = paychanneldialog;
	}
	
	public void onClick(View v) {
		if( v == owner.googlePayView){
			owner.listener.onSelectGoogle();
			owner.dialog.hide();
			owner.dialog.dismiss();
		}else if(v == owner.otherPayView){
			owner.listener.onSelectOther();
			owner.dialog.hide();
			owner.dialog.dismiss();
		}
	}
}
