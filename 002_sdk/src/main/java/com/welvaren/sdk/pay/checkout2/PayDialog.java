/*
 * Builds and runs the checkout dialog. The constructor creates a non-cancelable platform Dialog
 * and wires the dismiss and key listeners. It then builds the FullscreenPayDialog layout with
 * PayButtonListener as its click callback. When the dialog is opened in-app, the channel buttons
 * shown are chosen from a saved country preference, the client id, the session id and the
 * visibility flags in PayConfig; otherwise the optional channel rows are hidden. show() stores the
 * trade info that the click handlers fill in, and appId and appKey are read at tap time.
 */
package com.welvaren.sdk.pay.checkout2;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;

import com.welvaren.net.SsjjPurchaseCallBackListener;
import com.welvaren.net.WelvarenTradeInfo;
import com.welvaren.sdk.base.database.DeviceInfo;
import com.welvaren.sdk.base.ui.DensityUtil;
import com.welvaren.sdk.base.ui.DialogFactory;

public class PayDialog 
{
	/**
	 * Set by show(); PayButtonListener writes amount, currency and sku into this same object
	 * before each payment.
	 */
	WelvarenTradeInfo tradeInfo;
	SsjjPurchaseCallBackListener callback;	
	Context context=null;
	String appId=null;
	String appKey=null;

	Dialog dialog;
	FullscreenPayDialog layout;
	/**
	 * Field initializers run before the constructor body, so the click listener and coin handler
	 * exist by the time setupView passes them on.
	 */
	private PayOptionListener clickListener=new PayButtonListener(this);
	Handler handler=new CoinBalanceHandler(this);

	private DialogInterface.OnDismissListener dismissListener;

	/**
	 * DensityUtil is initialised before the layout is built, and createDialog must run before
	 * setupView, which calls setContentView on the dialog.
	 */
	public PayDialog(Context context,boolean isOpenInApp,SsjjPurchaseCallBackListener callback)
	{	
		this.dismissListener=null;
		this.tradeInfo=null;
		this.dialog=null;
		this.context=context;
		this.callback=callback; 
		DensityUtil.init(context);

		createDialog(context);
		setupView(context,isOpenInApp);
	}
	private void createDialog(Context context)
	{
		this.dialog=DialogFactory.create(context);
		// Back presses and outside taps cannot cancel the dialog; the close button calls cancel()
		// directly.
		this.dialog.setCancelable(false);
		this.dialog.setOnDismissListener(new PayDismissListener(this));
		this.dialog.setOnKeyListener(new PayKeyListener(this));
	}
	private void setupView(Context context, boolean isOpenInApp)
	{
		layout=new FullscreenPayDialog(this, context);
		layout.setCallback(this.clickListener);
		if(isOpenInApp){
			selectInitialChannel();
		}else{
			// Outside the app the listed channel buttons are hidden, while myanmarButton and
			// dcbButton are left untouched here.
			hideOptionalRows();
		}
		dialog.setContentView(layout.rootLayout);
	}

	private void hideOptionalRows()
	{
		layout.googleButton.setVisibility(View.GONE);		
		layout.molCardEwButton.setVisibility(View.GONE);
		layout.molCardButton.setVisibility(View.GONE);
		layout.myCardButton.setVisibility(View.GONE);		
		layout.myEasy2PayButton.setVisibility(View.GONE);		
		layout.phEasy2PayButton.setVisibility(View.GONE);		
		layout.callCardButton.setVisibility(View.GONE);
		layout.dtacButton.setVisibility(View.GONE);
		layout.trueMoneyButton.setVisibility(View.GONE);
		layout.molPointsButton.setVisibility(View.GONE);
		layout.linePayButton.setVisibility(View.GONE);
		layout.mPayButton.setVisibility(View.GONE);
		layout.trueWalletButton.setVisibility(View.GONE);
		layout.thEasy2PayButton.setVisibility(View.GONE);	
		layout.thNewEasy2PayButton.setVisibility(View.GONE);
		layout.idrButton.setVisibility(View.GONE);
		layout.payPalButton.setVisibility(View.GONE);
		layout.platformCoinButton.setVisibility(View.GONE);		
	}
	private void selectInitialChannel(){
		// An empty saved country means none was picked yet, and the choice then falls back to the
		// session id instead of the country selector's tag.
		SharedPreferences sp = context.getSharedPreferences("paycountry", Context.MODE_PRIVATE);
		String countryNo = sp.getString("paycountry", "");
		
		// This client id is limited to the Philippines and Brazil channels
		String cId = DeviceInfo.getInstance(this.context).clientId;
		// For that id a saved country goes through the lenient tag check; other ids with a saved
		// country use the strict tag mapping.
		if("1397270742680750".equals(cId)){
			if("".equals(countryNo)){
				selectPhBrChannel();
			}else{
				selectChannelFromTag();
			}
		}else{
			if("".equals(countryNo)){
				selectChannelFromCountry();
			}else{
				selectChannelFromTagStrict();
			}
		}
	}
	/**
	 * Most branches call applyChannelVisibility first to reset every button, then show the
	 * country's own buttons. Adding View.VISIBLE, which is 0, leaves a PayConfig value unchanged,
	 * so a flag of 8 (GONE) keeps the button hidden.
	 */
	private void showChannel(String country){
		if("Malaysia".equals(country)){
			// Hiding myanmar is written into the shared PayConfig, so it stays in force for later
			// dialogs as well.
			if(PayConfig.getChannels(country)==null){
				PayConfig.myanmarVisibility = View.GONE;//过滤myanmar
			}
			applyChannelVisibility();
			layout.myEasy2PayButton.setVisibility(PayConfig.myEasy2PayVisibility+View.VISIBLE);
			layout.myCardButton.setVisibility(PayConfig.myCardVisibility+View.VISIBLE);
			layout.myanmarButton.setVisibility(PayConfig.myanmarVisibility+View.VISIBLE);
		}else if("Philippines".equals(country)){
			if(PayConfig.getChannels(country)==null){
				PayConfig.myanmarVisibility = View.GONE;
			}
			applyChannelVisibility();
			layout.phEasy2PayButton.setVisibility(PayConfig.phEasy2PayVisibility+View.VISIBLE);
			layout.myCardButton.setVisibility(PayConfig.myCardVisibility+View.VISIBLE);
			layout.myanmarButton.setVisibility(PayConfig.myanmarVisibility+View.VISIBLE);
		}else if("Indonesia".equals(country)){
			if(PayConfig.getChannels(country)==null){
				PayConfig.myanmarVisibility = View.GONE;
			}
			applyChannelVisibility();
			layout.idrButton.setVisibility(PayConfig.idrVisibility+View.VISIBLE);
			layout.myCardButton.setVisibility(PayConfig.myCardVisibility+View.VISIBLE);
			layout.myanmarButton.setVisibility(PayConfig.myanmarVisibility+View.VISIBLE);
			layout.dcbButton.setVisibility(PayConfig.dcbVisibility+View.VISIBLE);
		}else if("Brazil".equals(country)){
			applyChannelVisibility();
			layout.myCardButton.setVisibility(View.GONE);
		}else if("Singapore".equals(country)){
			if(PayConfig.getChannels(country)==null){
				PayConfig.myanmarVisibility = View.GONE;
			}
			applyChannelVisibility();
			// Singapore and Myanmar always show the platform-coin button, whatever its PayConfig
			// flag.
			layout.platformCoinButton.setVisibility(View.VISIBLE);
			layout.myCardButton.setVisibility(PayConfig.myCardVisibility+View.VISIBLE);
			layout.myanmarButton.setVisibility(PayConfig.myanmarVisibility+View.VISIBLE);
		}else if("Myanmar".equals(country)){
			if(PayConfig.getChannels(country)==null){
				PayConfig.myanmarVisibility = View.GONE;
			}
			applyChannelVisibility();
			layout.platformCoinButton.setVisibility(View.VISIBLE);
			layout.myanmarButton.setVisibility(PayConfig.myanmarVisibility+View.VISIBLE);
		}else if("Thailand".equals(country)){
			// Thailand skips the reset, so buttons it does not set, such as idrButton or
			// googleButton, keep their earlier state.
			layout.molCardEwButton.setVisibility(View.GONE);
			layout.platformCoinButton.setVisibility(View.GONE);
			layout.molCardButton.setVisibility(View.GONE);
			layout.myCardButton.setVisibility(View.GONE);
			layout.payPalButton.setVisibility(View.GONE);
			//显示新支付通道
			layout.thNewEasy2PayButton.setVisibility(PayConfig.thNewEasy2PayVisibility+View.VISIBLE);
			layout.thEasy2PayButton.setVisibility(PayConfig.thEasy2PayVisibility+View.VISIBLE);
			layout.callCardButton.setVisibility(PayConfig.callCardVisibility+View.VISIBLE);
			layout.trueMoneyButton.setVisibility(PayConfig.trueMoneyVisibility+View.VISIBLE);
			layout.dtacButton.setVisibility(PayConfig.dtacVisibility+View.VISIBLE);
			layout.molPointsButton.setVisibility(PayConfig.molPointsVisibility+View.VISIBLE);
			layout.linePayButton.setVisibility(PayConfig.linePayVisibility+View.VISIBLE);
			layout.mPayButton.setVisibility(PayConfig.mPayVisibility+View.VISIBLE);
			layout.trueWalletButton.setVisibility(PayConfig.trueWalletVisibility+View.VISIBLE);
			layout.myanmarButton.setVisibility(View.GONE);
		}else{
			applyChannelVisibility();
			layout.myCardButton.setVisibility(View.GONE);
			layout.myanmarButton.setVisibility(View.GONE);
		}
	}
	/**
	 * Chooses by session id. A flag equal to 0 means VISIBLE, so Philippines needs its Easy2Pay
	 * flag visible and Brazil its platform-coin flag; otherwise "other" is shown.
	 */
	private void selectPhBrChannel(){
		String sid = DeviceInfo.getInstance(this.context).sessionId;
		if("ph".equals(sid)){
			if(PayConfig.phEasy2PayVisibility==0){
				showChannel("Philippines");
			}else{
				showChannel("other");
			}
		}else if("br".equals(sid)){
			if(PayConfig.platformCoinVisibility==0){
				showChannel("Brazil");
			}else{
				showChannel("other");
			}
		}else{
			showChannel("other");
		}
	}
	private void selectChannelFromTag(){
		// Country chosen in the country selector
		String tag = CountrySelector.selectedView.getTag().toString();
		if("Philippines".equals(tag)){
			if(PayConfig.phEasy2PayVisibility==0){
				showChannel("Philippines");
			}else{
				showChannel("other");
			}
		}else if("Brazil".equals(tag)){
			if(PayConfig.platformCoinVisibility==0){
				showChannel("Brazil");
			}else{
				showChannel("other");
			}
		}else{
			showChannel("other");
		}
	}
	/**
	 * For a known session id, the country is shown if its own channel or any base channel is
	 * visible. For example, "my" with no base channel and myEasy2PayVisibility 8 goes to
	 * showAvailableChannels.
	 */
	private void selectChannelFromCountry(){
		String sid = DeviceInfo.getInstance(this.context).sessionId;
		if("my".equals(sid)){
			if(anyBaseChannelVisible() || PayConfig.myEasy2PayVisibility==0){
				showChannel("Malaysia");
			}else{
				showAvailableChannels();
			}
		}else if("ph".equals(sid)){
			if(anyBaseChannelVisible() || PayConfig.phEasy2PayVisibility==0){
				showChannel("Philippines");
			}else{
				showAvailableChannels();
			}
		}else if("th".equals(sid)){
			if(PayConfig.thailandEnabled){
				showChannel("Thailand");
			}else{
				showAvailableChannels();
			}
		}else if("id".equals(sid)){
			//显示indonesia内容
			if(anyBaseChannelVisible() || PayConfig.idrVisibility==0){
				showChannel("Indonesia");
			}else{
				showAvailableChannels();
			}
		}else if("br".equals(sid)){
			if(anyBaseChannelVisible() || PayConfig.platformCoinVisibility==0){
				showChannel("Brazil");
			}else{
				showAvailableChannels();
			}
		}else{
			// With any base channel visible, "other" is shown; otherwise the first visible of
			// Indonesia, Malaysia, Philippines and Thailand is chosen. If none is visible,
			// showChannel never runs and the buttons keep their layout state.
			if(!anyBaseChannelVisible()){
				if(PayConfig.idrVisibility==0){
					showChannel("Indonesia");
				}else if(PayConfig.myEasy2PayVisibility==0){
					showChannel("Malaysia");
				}else if(PayConfig.phEasy2PayVisibility==0){
					showChannel("Philippines");
				}else if(PayConfig.thailandEnabled){
					showChannel("Thailand");
				}
			}else{
				showChannel("other");
			}
		}
	}
	/**
	 * Unlike selectChannelFromTag, each recognised tag is shown as is, without checking PayConfig
	 * flags.
	 */
	private void selectChannelFromTagStrict(){
		// Country chosen in the country selector
		String tag = CountrySelector.selectedView.getTag().toString();
		if("Malaysia".equals(tag)){
			showChannel("Malaysia");
		}else if("Philippines".equals(tag)){
			showChannel("Philippines");
		}else if("Thailand".equals(tag)){
			showChannel("Thailand");
		}else if("Indonesia".equals(tag)){
			showChannel("Indonesia");
		}else if("Brazil".equals(tag)){
			showChannel("Brazil");
		}else if("Singapore".equals(tag)){
			showChannel("Singapore");
		}else if("Myanmar".equals(tag)){
			showChannel("Myanmar");
		}else{
			showChannel("other");
		}
	}
	/**
	 * A flag of 0 equals View.VISIBLE; this returns true if any of the five base channels is on.
	 */
	private boolean anyBaseChannelVisible(){
		return PayConfig.molCardEwVisibility==0||PayConfig.molCardVisibility==0||PayConfig.platformCoinVisibility==0||PayConfig.myCardVisibility==0||PayConfig.payPalVisibility==0;
	}
	/**
	 * These ifs are independent, so several countries can run in turn: Malaysia, Indonesia,
	 * Philippines, then Thailand. Each reset clears the previous country's buttons, so the last
	 * one to run decides, except that Thailand does not reset.
	 */
	private void showAvailableChannels(){
		if(anyBaseChannelVisible() || PayConfig.myEasy2PayVisibility==0){
			showChannel("Malaysia");
		}if(anyBaseChannelVisible() || PayConfig.idrVisibility==0){
			showChannel("Indonesia");
		}
		if(anyBaseChannelVisible() || PayConfig.phEasy2PayVisibility==0){
			showChannel("Philippines");
		}
		if(PayConfig.thailandEnabled){
			showChannel("Thailand");
		}
	}
	/**
	 * Resets to the base set: Google is always hidden, the five base buttons follow PayConfig, and
	 * every country-specific button is hidden.
	 */
	private void applyChannelVisibility()
	{
		layout.googleButton.setVisibility(View.GONE);		
		layout.molCardEwButton.setVisibility(PayConfig.molCardEwVisibility+View.VISIBLE);
		layout.molCardButton.setVisibility(PayConfig.molCardVisibility+View.VISIBLE);
		layout.myCardButton.setVisibility(PayConfig.myCardVisibility+View.VISIBLE);
		layout.payPalButton.setVisibility(PayConfig.payPalVisibility+View.VISIBLE);
		layout.platformCoinButton.setVisibility(PayConfig.platformCoinVisibility+View.VISIBLE);
		
		layout.myanmarButton.setVisibility(View.GONE);
		layout.dcbButton.setVisibility(View.GONE);
		layout.phEasy2PayButton.setVisibility(View.GONE);		
		layout.myEasy2PayButton.setVisibility(View.GONE);				
		layout.idrButton.setVisibility(View.GONE);		
		layout.thNewEasy2PayButton.setVisibility(View.GONE);
		layout.thEasy2PayButton.setVisibility(View.GONE);
		layout.callCardButton.setVisibility(View.GONE);
		layout.dtacButton.setVisibility(View.GONE);
		layout.trueMoneyButton.setVisibility(View.GONE);
		layout.molPointsButton.setVisibility(View.GONE);
		layout.linePayButton.setVisibility(View.GONE);
		layout.mPayButton.setVisibility(View.GONE);
		layout.trueWalletButton.setVisibility(View.GONE);
	}
	/**
	 * Called by PayDismissListener; the outside listener receives null instead of the
	 * DialogInterface.
	 */
	final void notifyDismiss() {

		if (this.dismissListener != null){
			this.dismissListener.onDismiss(null);
		}
	}
	public void dismiss() {

		if (this.dialog != null){
			this.dialog.dismiss();
		}
	}
	public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener){
		this.dismissListener=onDismissListener;
	}
	/**
	 * tradeInfo must be set here before any tap, because the click handlers write into it; the
	 * dialog is shown only if it exists.
	 */
	public void show(WelvarenTradeInfo tradeInfo) {
		this.tradeInfo=tradeInfo;
		if (this.dialog != null){
			this.dialog.show();
		}
	}
	/**
	 * appId and appKey are read by PayButtonListener when a channel starts, so they must be set
	 * before the user taps.
	 */
	public void setAppId(String appId){
		this.appId=appId;
	}
	public void setAppKey(String appKey){
		this.appKey=appKey;
	}
}
