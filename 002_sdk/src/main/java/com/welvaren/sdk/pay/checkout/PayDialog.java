package com.welvaren.sdk.pay.checkout;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;

import com.welvaren.net.SsjjPurchaseCallBackListener;
import com.welvaren.net.WelvarenTradeInfo;
import com.welvaren.sdk.base.ui.DensityUtil;
import com.welvaren.sdk.base.ui.DialogFactory;

/**
 * Payment dialog<br>
 */
public class PayDialog
{
	Context context;

	/**
	 * Built in initView; every handler reaches the buttons and inputs through this field.
	 */
	PayDialogLayout view;
	SsjjPurchaseCallBackListener callback;
	WelvarenTradeInfo tradeInfo;

	/**
	 * clientId and clientKey are passed to the order and wallet helpers on each click; they stay
	 * null unless the setters run before a click.
	 */
	String clientId=null;
	String clientKey=null;
	Dialog dialog = null;

	private ChannelClickListener channelListener = new ChannelClickHandler(this);
	Handler handler = new CoinHandler(this);

	private DialogInterface.OnDismissListener dismissListener = null;

	public void dismiss()
	{
		if (dialog != null)
			dialog.dismiss();
	}

	/**
	 * Used when the dialog is built without the configured channels, so no channel button appears.
	 */
	private void hideOptionalViews()
	{
		view.googleButton.setVisibility(View.GONE);
		view.call12Button.setVisibility(View.GONE);
		view.dtacButton.setVisibility(View.GONE);
		view.trueMoneyButton.setVisibility(View.GONE);
		view.molPointsButton.setVisibility(View.GONE);
		view.linePayButton.setVisibility(View.GONE);
		view.mPayButton.setVisibility(View.GONE);
		view.trueWalletButton.setVisibility(View.GONE);
		view.easy2payButton.setVisibility(View.GONE);
		view.newEasy2payButton.setVisibility(View.GONE);
		view.platformCoinButton.setVisibility(View.GONE);
	}

	private void showOptionalViews()
	{
		// The Google button stays hidden even when the configuration is used.
		view.googleButton.setVisibility(View.GONE);
		// Visibility values come straight from PayConfigLoader, so they must be View.VISIBLE,
		// INVISIBLE or GONE and must be loaded before this dialog is built.
		view.call12Button.setVisibility(PayConfigLoader.call12Status);
		view.dtacButton.setVisibility(PayConfigLoader.dtacStatus);
		view.trueMoneyButton.setVisibility(PayConfigLoader.truemoneyStatus);
		view.molPointsButton.setVisibility(PayConfigLoader.molpointStatus);
		view.linePayButton.setVisibility(PayConfigLoader.ewalletStatus);
		view.mPayButton.setVisibility(PayConfigLoader.mPayStatus);
		view.trueWalletButton.setVisibility(PayConfigLoader.trueWalletStatus);
		view.easy2payButton.setVisibility(PayConfigLoader.easy2payStatus);
		view.newEasy2payButton.setVisibility(PayConfigLoader.newE2pStatus);
		view.platformCoinButton.setVisibility(PayConfigLoader.platMoneyStatus);
	}


	/**
	 * Create a dialog<br>
	 * 
	 * @param activity Context hosting the dialog
	 * @param showConfiguredChannels Whether the channel buttons get the visibility from the loaded configuration; otherwise they are all hidden
	 */
	public PayDialog(Context activity, boolean showConfiguredChannels, SsjjPurchaseCallBackListener callback)
	{
		// Order matters: DensityUtil must be set up before views are sized, and the dialog must
		// exist before initView sets its content.
		this.context = activity;
		this.callback = callback;
		DensityUtil.init(activity);
		initDialog(activity);
		initView(activity, showConfiguredChannels);
	}

	/**
	 * Passes the dismissal of the dialog on to the registered listener<br>
	 */
	final void notifyDismiss()
	{
		if (dismissListener != null)
			dismissListener.onDismiss(null);
	}

	/**
	 * Set the listener notified when the dialog is dismissed<br>
	 */
	public void setDismissListener(DialogInterface.OnDismissListener dismissListener)
	{
		this.dismissListener = dismissListener;
	}

	/**
	 * Display the dialog box<br>
	 * 
	 * @param tradeInfo Trade to be paid through this dialog
	 */
	public void show(WelvarenTradeInfo tradeInfo)
	{
		// tradeInfo must be set before any channel click, since the handlers write to it without a
		// null check.
		this.tradeInfo = tradeInfo;
		if (dialog != null)
			dialog.show();
	}

	public void setClientId(String clientId){
		 this.clientId=clientId;
	}
	
	public void setClientKey(String clientKey){
		 this.clientKey=clientKey;
	}
	
	private void initDialog(Context context)
	{
		dialog = DialogFactory.create(context);
		// The dialog cannot be cancelled with the back key or an outside touch; it closes through
		// the cancel button or dismiss().
		dialog.setCancelable(false);
		dialog.setOnDismissListener(new DialogDismissListener(this));
		dialog.setOnKeyListener(new DialogKeyListener(this));
	}

	private void initView(Context context, boolean showConfiguredChannels)
	{
		view = new FullScreenDialogLayout(this, context);
		view.setChannelListener(channelListener);
		if (showConfiguredChannels)
			showOptionalViews();
		else
			hideOptionalViews();
		dialog.setContentView(view.rootView);
	}
}
