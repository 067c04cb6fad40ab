/*
 * Cancel button of the region switch dialog: closes the region popup and leaves the current
 * region, the saved preference and the callback untouched.
 */
package com.welvaren.sdk.pay.checkout2;

import android.content.DialogInterface;

/**
 * 在选择区域确定对话框时点击取消
 * 
 *
 */
class SwitchCountryCancelListener implements DialogInterface.OnClickListener {
	
	final CountryItemClickListener owner;

	SwitchCountryCancelListener(CountryItemClickListener countryitemclicklistener) {
		super();
		owner = countryitemclicklistener;
	}

	public void onClick(DialogInterface dialog, int which) {
		CountrySelector.dropdownWindow.dismiss();
	}
}
