/*
 * Supplies the rows of the region popup list and, on every getView call, rebuilds the shared
 * CountrySelector lists of region codes, labels and icon file names from the client id and the
 * current PayConfig flags. The three lists run in parallel, and getCount reads their size, so the
 * count follows whatever the last getView call built. Each row's label and icon are bound from the
 * lists at its position. The region code goes into the name view's tag, where
 * CountryItemClickListener reads it back.
 */
package com.welvaren.sdk.pay.checkout2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import com.welvaren.sdk.StringResolver;
import com.welvaren.sdk.base.database.DeviceInfo;
import com.welvaren.sdk.base.ui.DensityUtil;

/**
 * 支付区域下拉列表的适配器
 */
class CountryAdapter extends BaseAdapter {
	
	/**
	 * Returns 8 while the lists are still null, before the first getView call; after that it
	 * returns the size of the lists that getView last built.
	 */
	public int getCount() {
		return (CountrySelector.countryCodes != null) ? CountrySelector.countryCodes
				.size() : 8;
	}
	
	/**
	 * This is true when any one of PayConfig.molCardEwVisibility, molCardVisibility or payPalVisibility is 0, and then most regions are shown no
	 * matter what their own flag is.
	 */
	private boolean anyGlobalChannelVisible(){
		return PayConfig.molCardEwVisibility == 0 || PayConfig.molCardVisibility == 0 || PayConfig.payPalVisibility == 0;
	}
	
	/**
	 * Rows carry no separate data object, because their content lives in the static lists, so the
	 * position itself serves as both item and id.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View view, ViewGroup parent) {
		CountryItemHolder holder = null;
		if (view == null) {
			// A new row gets a holder stored as the view's tag, and a recycled row takes that
			// holder back instead of building its views again.
			holder = new CountryItemHolder(CountrySelector.countryList.getContext());
			view = holder.container;
			view.setTag(holder);
		} else {
			holder = (CountryItemHolder) view.getTag();
		}

		// The lists are replaced on each call, so a PayConfig change shows on the next row bound;
		// getCount only sees the new size after this has run.
		CountrySelector.countryCodes = new ArrayList();
		CountrySelector.countryLabels = new ArrayList();
		CountrySelector.countryIcons = new ArrayList();
		
		// For the client id matched here the list is Global plus at most Philippines and Brazil;
		// for example, with no global channel at 0 and only platformCoinVisibility at 0, it is
		// [Global, Brazil].
		if("YOUR_CLIENT_ID".equals(DeviceInfo.getInstance(CountrySelector.context).clientId)){
			CountrySelector.countryCodes.add("Global");
			CountrySelector.countryLabels.add(StringResolver.resolve("全球"));
			CountrySelector.countryIcons.add("Global.png");
			
			if(anyGlobalChannelVisible() || PayConfig.phEasy2PayVisibility == 0){
				CountrySelector.countryCodes.add("Philippines");
				CountrySelector.countryLabels.add(StringResolver.resolve("菲律宾"));
				CountrySelector.countryIcons.add("Philippines.png");
			}
			
			if(anyGlobalChannelVisible() || PayConfig.platformCoinVisibility == 0){	
				CountrySelector.countryCodes.add("Brazil");
				CountrySelector.countryLabels.add(StringResolver.resolve("巴西"));
				CountrySelector.countryIcons.add("Brazil.png");
			}
		}else{
			// For other clients with any global channel flag at 0, the order is Global, Singapore,
			// Malaysia, Indonesia, Philippines, Brazil, then Thailand if thailandEnabled, then
			// Myanmar: 7 or 8 rows. With none at 0, only idrVisibility at 0 and Thailand off, it
			// is just [Indonesia].
			if(anyGlobalChannelVisible()) {
				CountrySelector.countryCodes.add("Global");
				CountrySelector.countryLabels.add(StringResolver.resolve("全球"));
				CountrySelector.countryIcons.add("Global.png");
				
				CountrySelector.countryCodes.add("Singapore");
				CountrySelector.countryLabels.add(StringResolver.resolve("新加坡"));
				CountrySelector.countryIcons.add("Singapore.png");
			}
			
			if(anyGlobalChannelVisible() || PayConfig.myEasy2PayVisibility == 0) {
				CountrySelector.countryCodes.add("Malaysia");
				CountrySelector.countryLabels.add(StringResolver.resolve("马来西亚"));
				CountrySelector.countryIcons.add("Malaysia.png");
			}
			
			if(anyGlobalChannelVisible() || PayConfig.idrVisibility == 0){
				CountrySelector.countryCodes.add("Indonesia");
				CountrySelector.countryLabels.add(StringResolver.resolve("印度尼西亚"));
				CountrySelector.countryIcons.add("Indonesia.png");
			}
			
			if(anyGlobalChannelVisible() || PayConfig.phEasy2PayVisibility == 0) {
				CountrySelector.countryCodes.add("Philippines");
				CountrySelector.countryLabels.add(StringResolver.resolve("菲律宾"));
				CountrySelector.countryIcons.add("Philippines.png");
			}
			
			if(anyGlobalChannelVisible() || PayConfig.platformCoinVisibility == 0) {	
				CountrySelector.countryCodes.add("Brazil");
				CountrySelector.countryLabels.add(StringResolver.resolve("巴西"));
				CountrySelector.countryIcons.add("Brazil.png");
			}
			
			// Thailand depends only on PayConfig.thailandEnabled. anyGlobalChannelVisible does not affect it.
			if(PayConfig.thailandEnabled) {				
				CountrySelector.countryCodes.add("Thailand");
				CountrySelector.countryLabels.add(StringResolver.resolve("泰国"));
				CountrySelector.countryIcons.add("Thailand.png");
			}
			
			if(anyGlobalChannelVisible()){
				CountrySelector.countryCodes.add("Myanmar");
				CountrySelector.countryLabels.add(StringResolver.resolve("缅甸"));
				CountrySelector.countryIcons.add("Myanmar.jpg");
			}
		}
		
		// A position past the end of the rebuilt lists returns the view without binding anything
		// to it.
		if ((CountrySelector.countryCodes != null)
				&& (position < CountrySelector.countryCodes.size())) {
			String label = CountrySelector.countryLabels.get(position).toString();
			String code = CountrySelector.countryCodes.get(position).toString();
			String iconRef = CountrySelector.countryIcons.get(position)
					.toString();
			holder.nameView.setText(label);
			// The region code travels in the tag, apart from the translated label that is shown.
			holder.nameView.setTag(code);
			holder.flagButton.setImageDrawable(DensityUtil.loadDrawable(iconRef));
		}
		return view;
	}
}
