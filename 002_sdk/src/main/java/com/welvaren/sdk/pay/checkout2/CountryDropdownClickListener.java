/*
 * Opens the region popup under whichever of the two selector controls was clicked, with an offset
 * for each control, and swaps the arrow button to its open image; clicks from other views do
 * nothing.
 */
package com.welvaren.sdk.pay.checkout2;

import android.view.View;
import android.view.View.OnClickListener;

import com.welvaren.sdk.base.ui.DensityUtil;

/**
 * 点击切换区域按钮的动作
 * 
 *
 */
class CountryDropdownClickListener implements OnClickListener {
	public void onClick(View v) {
		if (v == CountrySelector.dropdownButton)
        {
			// The bar is 138 wide with 5 of right padding and a 25-wide button, so the button's
			// left edge sits 138 - 5 - 25 = 108 in, and -108 lines the popup up with the bar's
			// left edge.
			CountrySelector.dropdownWindow.showAsDropDown(v, DensityUtil.dipToPx(-108), DensityUtil.dipToPx(4));
            CountrySelector.dropdownButton.setBackgroundDrawable(DensityUtil.loadDrawable("CurSelectCountry.png"));
        }else if(v == CountrySelector.selectedView){
        	CountrySelector.dropdownWindow.showAsDropDown(v, DensityUtil.dipToPx(-5), DensityUtil.dipToPx(-1));
        	CountrySelector.dropdownButton.setBackgroundDrawable(DensityUtil.loadDrawable("CurSelectCountry.png"));
        }
	}
}
