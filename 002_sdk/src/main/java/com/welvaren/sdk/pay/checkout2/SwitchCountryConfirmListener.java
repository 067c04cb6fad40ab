/*
 * Confirm button of the region switch dialog: shows the chosen label in the bar, stores the region
 * code in the selected view's tag and in the "paycountry" preference, closes the popup, then
 * reports the code to CountrySelector.callback.
 */
package com.welvaren.sdk.pay.checkout2;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

/**
 * 在选择区域确定对话框时点击确定
 * 
 *
 */
class SwitchCountryConfirmListener implements DialogInterface.OnClickListener {
	
	final CountryItemClickListener owner;
	private final String countryName;
	private final String countryCode;

	SwitchCountryConfirmListener(CountryItemClickListener countryitemclicklistener, String countryName, String countryCode) {
		super();
		owner = countryitemclicklistener;
		this.countryName = countryName;
		this.countryCode = countryCode;
	}

	public void onClick(DialogInterface dialog, int which) {
		CountrySelector.selectedView.setText(countryName);
		CountrySelector.selectedView.setTag(countryCode);
		SharedPreferences.Editor countryPref = CountrySelector.context.getSharedPreferences("paycountry", Context.MODE_PRIVATE).edit();
		countryPref.putString("paycountry", countryCode);
		// commit writes synchronously, so the value is stored before the callback runs, and the
		// next CountrySelector constructor reads it back.
		countryPref.commit();
		CountrySelector.dropdownWindow.dismiss();
		CountrySelector.callback.onCountrySelected(countryCode);
	}
}
