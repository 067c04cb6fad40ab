/*
 * Handles a tap on a region row: it reads the holder from the row's tag, highlights the row, and
 * shows a confirm dialog whose buttons go to SwitchCountryConfirmListener or
 * SwitchCountryCancelListener.
 */
package com.welvaren.sdk.pay.checkout2;

import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.View.OnClickListener;

import com.welvaren.sdk.StringResolver;
import com.welvaren.sdk.base.ui.DensityUtil;

/**
 * 改变支付区域选择
 * 
 *
 */
class CountryItemClickListener implements OnClickListener {
	public void onClick(View v) {
		CountryItemHolder holder = (CountryItemHolder) v.getTag();
		if (holder != null) {
			// The tag is the region code set by CountryAdapter.getView; the text is the translated
			// label, which the dialog shows and the confirm step writes into the bar.
			String code = holder.nameView.getTag().toString();
			String label = holder.nameView.getText().toString();
			holder.container.setBackgroundDrawable(DensityUtil.createSelector(new ColorDrawable(0), new ColorDrawable(0xffffaa00)));
			AlertDialog.Builder dialog = new AlertDialog.Builder(CountrySelector.context);
			dialog.setTitle(StringResolver.resolve("提示"));
			dialog.setMessage(StringResolver.resolve("切换你的所在地为：")+label);
			dialog.setPositiveButton(StringResolver.resolve("确定"), new SwitchCountryConfirmListener(this, label, code));
			dialog.setNegativeButton(StringResolver.resolve("取消"), new SwitchCountryCancelListener(this));
			dialog.show();
		}
	}
}
