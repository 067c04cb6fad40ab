/*
 * Runs when the region popup closes, whatever closed it, and puts back the arrow button's normal
 * image that CountryDropdownClickListener replaced on opening.
 */
package com.welvaren.sdk.pay.checkout2;

import android.widget.PopupWindow.OnDismissListener;

import com.welvaren.sdk.base.ui.DensityUtil;

/**
 * 隐藏支付区域选择Window
 * 
 *
 */
class CountryDropdownDismissListener implements OnDismissListener {

	final CountrySelector owner;

	CountryDropdownDismissListener(CountrySelector countryselector) {
		super();
		owner = countryselector;
	}


	public void onDismiss() {
		CountrySelector.dropdownButton.setBackgroundDrawable(DensityUtil.loadDrawable("NolSelectCountry.png"));
	}
}
