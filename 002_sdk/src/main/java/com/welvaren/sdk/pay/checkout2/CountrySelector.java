/*
 * Builds the region picker bar for the payment screen: a bar holding the current region's name and
 * an arrow button, both of which open a popup list whose rows come from CountryAdapter. Most state
 * sits in static fields shared with the listener classes, so each new instance replaces the views,
 * context and callback that every listener uses. The constructor must run before any listener
 * fires, because it sets the context, callback and popup. The starting region comes from the saved
 * "paycountry" preference or the device session code, goes to TopUpDialog.brand, and is shown in
 * the bar.
 */
package com.welvaren.sdk.pay.checkout2;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.graphics.drawable.PaintDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import com.welvaren.sdk.StringResolver;
import com.welvaren.sdk.base.database.DeviceInfo;
import com.welvaren.sdk.base.login.LoginTheme;
import com.welvaren.sdk.base.ui.DensityUtil;

/**
 * 选择区域，包括地区列表弹出菜单按钮，和它的处理
 * 
 *
 */
public class CountrySelector {
	/**
	 * Its tag holds the current region code; SwitchCountryConfirmListener rewrites both text and
	 * tag when a switch is confirmed.
	 */
	public static TextView selectedView;
	static Button dropdownButton;
	public static LinearLayout countryLayout;
	private static LinearLayout dropdownContainer;
	static PopupWindow dropdownWindow;//点击区域按钮弹出的Window
	static FrameLayout itemContainer;
	static Context context;
	/**
	 * Parallel lists filled by CountryAdapter.getView: the same index gives one region's code,
	 * label and icon file. They stay null until the first getView call.
	 */
	static ArrayList countryCodes = null;
	static ArrayList countryLabels = null;
	static ArrayList countryIcons = null;
	public static ListView countryList;
	private static OnClickListener openDropdownListener = new CountryDropdownClickListener();
	static OnClickListener itemSelectListener = new CountryItemClickListener();
	/**
	 * Receives the new region code once the user confirms a switch.
	 */
	static CountryChangeListener callback;
	private HashMap countryNames = new CountryNameMap(this);
	OnClickListener rootClickListener = new CountryHintClickListener(this);
	OnDismissListener dismissListener = new CountryDropdownDismissListener(this);
	/**
	 * The context must be an Activity, since it is cast to reach the decor view; any other Context
	 * throws ClassCastException here.
	 */
	protected CountrySelector(Context context, CountryChangeListener callback){
		CountrySelector.context = context;
		CountrySelector.callback = callback;
		((Activity)(context)).getWindow().getDecorView().setOnClickListener(rootClickListener);
		// Runs after the static context is set, because buildDropdown creates all its views from
		// CountrySelector.context.
		buildDropdown();
		
		//构建一个区域layout
		LinearLayout lytp = new LinearLayout(context);
		// The width matches the 138 of the popup and its list, which the offsets in
		// CountryDropdownClickListener rely on to line them up.
		RelativeLayout.LayoutParams relyp = new RelativeLayout.LayoutParams(DensityUtil.dipToPx(138), DensityUtil.dipToPx(35));
		relyp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		relyp.addRule(RelativeLayout.CENTER_IN_PARENT);
		relyp.leftMargin = DensityUtil.dipToPx(18);
		lytp.setLayoutParams(relyp);
		lytp.setOrientation(LinearLayout.HORIZONTAL);
		lytp.setGravity(Gravity.CENTER);
		
		// 区域背景
		lytp.setPadding(DensityUtil.dipToPx(5), 0, DensityUtil.dipToPx(5), 0);
		lytp.setBackgroundDrawable(DensityUtil.loadDrawable("TxtCountryName.png"));
		countryLayout = lytp;
		
		/**
		 * 取区域Preference,如果没有就取 sdk提供的session。
		 * 区域：
		 * ph/Philippines 	菲律宾
		 * id/Indonesia		印度尼西亚
		 * Singapore		新加坡
		 * th/Thailand		泰国
		 * br/Brazil		巴西
		 * my/Malaysia		马来西亚
		 * default Global 全球
		 */
		SharedPreferences countryPre = context.getSharedPreferences("paycountry", Context.MODE_PRIVATE);
		// Empty when no region has been saved yet.
		String lastSelCountry = countryPre.getString("paycountry", "");
		// For the client id matched here, a saved value is also checked again against the current
		// PayConfig flags, so only Philippines, Brazil or Global can result; other clients use a
		// saved value as it is and derive only a missing one from the session code.
		if("YOUR_CLIENT_ID".equals(DeviceInfo.getInstance(context).clientId)){
			if ("".equals(lastSelCountry)) {
				lastSelCountry = resolveCountryName(DeviceInfo.getInstance(context).sessionId);
			}else{
				lastSelCountry = resolveCountryName(lastSelCountry);
			}
		}else{
			if("".equals(lastSelCountry)){
				lastSelCountry = toCountryName(DeviceInfo.getInstance(context).sessionId);
			}
		}
		TopUpDialog.brand = lastSelCountry;
		TextView select= new TextView(context);
		LinearLayout.LayoutParams laty = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, DensityUtil.dipToPx(35));
		laty.weight = 1;
		select.setLayoutParams(laty);
		select.setGravity(Gravity.LEFT | Gravity.CENTER);
		select.setTextColor(Color.BLACK);
		select.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dipToPx(16));
	    select.setSingleLine();
	    select.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
	    // The code must be a key of CountryNameMap: for a code missing from it, get returns null
	    // and toString throws NullPointerException.
	    select.setText(StringResolver.resolve(countryNames.get(lastSelCountry).toString()));
		select.setTag(lastSelCountry);
		// The label and the arrow button share one listener, which tells them apart by identity.
		select.setOnClickListener(openDropdownListener);
		selectedView = select;
		lytp.addView(selectedView);
		
		Button dropdown = new Button(context);
		dropdown.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.dipToPx(25), DensityUtil.dipToPx(25)));
		dropdown.setBackgroundDrawable(DensityUtil.loadDrawable("NolSelectCountry.png"));
		dropdownButton = dropdown;
		dropdownButton.setOnClickListener(openDropdownListener);
		lytp.addView(dropdownButton);
	}
	
	/**
	 * Turns short session codes, or the full name Singapore, into region names; any other input,
	 * null included, gives Global. For example "th" gives Thailand and "sg" gives Global.
	 */
	private String toCountryName(String sessionCode){
		if("my".equals(sessionCode)){
			return "Malaysia";
		}else if("ph".equals(sessionCode)){
			return "Philippines";
		}else if("th".equals(sessionCode)){
			return "Thailand";
		}else if("id".equals(sessionCode)){
			return "Indonesia";
		}else if("br".equals(sessionCode)){
			return "Brazil";
		}else if("Singapore".equals(sessionCode)){
			return "Singapore";
		}else {
			return "Global";
		}
	}
	
	/**
	 * Philippines and Brazil are kept only while their PayConfig flag is 0, and every other input
	 * falls back to "Global". For example, "br" with PayConfig.platformCoinVisibility set to 1 gives "Global".
	 */
	private String resolveCountryName(String country){
		// Both forms are accepted because the saved preference holds full names written from the
		// adapter's codes, while the session holds short codes.
		if("ph".equals(country) || "Philippines".equals(country)){
			return PayConfig.phEasy2PayVisibility == 0? "Philippines":"Global";
		}else if("br".equals(country) || "Brazil".equals(country)){
			return PayConfig.platformCoinVisibility == 0? "Brazil":"Global";
		}
		return "Global";
	}
	
	/**
	 * Builds the popup: a vertical LinearLayout wrapping a bordered RelativeLayout that holds a
	 * 138 by 200 ListView backed by CountryAdapter, all placed in a focusable PopupWindow 138
	 * wide.
	 */
	private void buildDropdown(){
		//下拉列表
		LinearLayout dropdownlyt = new LinearLayout(context);
		dropdownlyt.setOrientation(LinearLayout.VERTICAL);
		dropdownlyt.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.dipToPx(138), LayoutParams.WRAP_CONTENT));
		dropdownContainer = dropdownlyt;
		
		RelativeLayout mask = new RelativeLayout(context);
		mask.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		
		//边框背景
		RelativeLayout bglayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams bglayoutp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		bglayoutp.leftMargin = DensityUtil.dipToPx(0);
		bglayout.setLayoutParams(bglayoutp);
		// ORing with 0xff000000 forces full alpha; both stops are white, so the fill is flat white
		// inside a border of width 1 in LoginTheme.borderColor.
		GradientDrawable dw = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] { 0xffffffff|0xff000000, 0xffffffff|0xff000000 });
		dw.setStroke(DensityUtil.dipToPx(1), LoginTheme.borderColor);
		bglayout.setBackgroundDrawable(dw);
		mask.addView(bglayout);
		
		ListView list = new ListView(CountrySelector.context);
		list.setLayoutParams(new RelativeLayout.LayoutParams(DensityUtil.dipToPx(138), DensityUtil.dipToPx(200)));
		CountryAdapter adapter = new CountryAdapter();
		list.setAdapter(adapter);
		
		ColorDrawable divider = new ColorDrawable(0xffdadada);
		list.setDivider(divider);
		list.setDividerHeight(DensityUtil.dipToPx(1));
		// A transparent cache color hint keeps the list from painting a solid color behind the
		// rows while they scroll.
		list.setCacheColorHint(0);
		list.setFadingEdgeLength(0);
		list.setScrollbarFadingEnabled(false);
		
		bglayout.addView(list);
		countryList = list;

		dropdownlyt.addView(mask);
		
		dropdownWindow = new PopupWindow(dropdownContainer, DensityUtil.dipToPx(138), LayoutParams.WRAP_CONTENT, true);
		// A non-null background together with outside-touchable lets a touch outside the popup or
		// the back key close it, which then calls dismissListener.
		dropdownWindow.setBackgroundDrawable(new PaintDrawable());
		dropdownWindow.setFocusable(true);
		dropdownWindow.setOutsideTouchable(true);
		//使用OnDismissListener目的是为更改点击下拉按钮的图标
		dropdownWindow.setOnDismissListener(dismissListener);
	}
}
