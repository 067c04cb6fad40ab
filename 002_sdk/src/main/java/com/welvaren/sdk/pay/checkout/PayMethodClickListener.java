/*
 * Single click handler for the pay dialog that finds the clicked view by identity against
 * PayDialogLayout's buttons. Channel buttons reset the button row, give the clicked one its _cur
 * image, store a numeric payType and redraw the panel with showPayType. Action buttons hand
 * payType to payListener.onChannelClick. payType is the state shared between these two kinds of
 * click, so the channel chosen last is the one the action buttons send.
 */
package com.welvaren.sdk.pay.checkout;

import android.view.View;

import com.welvaren.sdk.base.ui.DensityUtil;
import com.welvaren.sdk.pay.googlewallet.PayHelper;

class PayMethodClickListener implements View.OnClickListener {

	PayMethodClickListener(PayDialogLayout layout) {
		super();
		owner = layout;
	}

	@Override
	public void onClick(View view) {
		// Codes set here: 12call 1, TrueMoney 2, MOLPoints 3, DTAC 4, LINE Pay 5, mPay 6,
		// TrueWallet 7, Easy2Pay 8, Google 9, new Easy2Pay 10, platform coin 12.
		if (view == owner.call12Button) {
			owner.resetPayButtons();
			owner.call12Button.setBackgroundDrawable(DensityUtil
					.loadDrawable("Cashcard_12call_cur.png"));
			owner.payType = 1;
			owner.showPayType(owner.payType);
		} else if (view == owner.trueMoneyButton) {
			owner.resetPayButtons();
			owner.trueMoneyButton.setBackgroundDrawable(DensityUtil
					.loadDrawable("Cashcard_True-money_cur.png"));
			owner.payType = 2;
			owner.showPayType(owner.payType);
		} else if (view == owner.molPointsButton) {
			owner.resetPayButtons();
			owner.molPointsButton.setBackgroundDrawable(DensityUtil
					.loadDrawable("Cashcard_MOLpoints_cur.png"));
			owner.payType = 3;
			owner.showPayType(owner.payType);
		} else if (view == owner.linePayButton) {
			owner.resetPayButtons();
			owner.linePayButton.setBackgroundDrawable(DensityUtil
					.loadDrawable("wallet_Linepay_cur.png"));
			owner.payType = 5;
			owner.showPayType(owner.payType);
		} else if (view == owner.dtacButton) {
			owner.resetPayButtons();
			owner.dtacButton.setBackgroundDrawable(DensityUtil
					.loadDrawable("Cashcard_DTAC prepaid card_cur.png"));
			owner.payType = 4;
			owner.showPayType(owner.payType);
		} else if (view == owner.mPayButton) {
			owner.resetPayButtons();
			owner.mPayButton.setBackgroundDrawable(DensityUtil
					.loadDrawable("wallet_mPay_cur.png"));
			owner.payType = 6;
			owner.showPayType(owner.payType);
		} else if (view == owner.trueWalletButton) {
			owner.resetPayButtons();
			owner.trueWalletButton.setBackgroundDrawable(DensityUtil
					.loadDrawable("truewallet_cur.png"));
			owner.payType = 7;
			owner.showPayType(owner.payType);
		} else if (view == owner.easy2payButton) {
			owner.resetPayButtons();
			owner.easy2payButton.setBackgroundDrawable(DensityUtil
					.loadDrawable("thail_pay_easy2pay_cur.png"));
			owner.payType = 8;
			owner.showPayType(owner.payType);
		} else if (view == owner.newEasy2payButton) {
			owner.resetPayButtons();
			owner.newEasy2payButton.setBackgroundDrawable(DensityUtil
			        .loadDrawable("thail_pay_neweasy2pay_cur.png"));
			owner.payType = 10;
			owner.showPayType(owner.payType);
		} else if (view == owner.googleButton) {
			owner.resetPayButtons();
			owner.googleButton.setBackgroundDrawable(DensityUtil
			        .loadDrawable("thail_pay_google_cur.png"));
			owner.payType = 9;
			owner.showPayType(owner.payType);
		} else if(view == owner.platformCoinButton){
			owner.resetPayButtons();
			owner.platformCoinButton.setBackgroundDrawable(DensityUtil
					.loadDrawable("pay_platform_coin_cur.png"));
			owner.payType = 12;
			// The platform coin channel also queries the pay config, with results going to
			// owner.resultHandler, before its panel is shown.
			PayHelper.getInstance().queryPayConfig(owner.context, owner.resultHandler);
			owner.showPayType(owner.payType);
		} else if (view == owner.cancelButton) {
			// Cancel and the pay buttons below pass the current payType unchanged, whatever
			// channel was chosen last.
			owner.payListener.onChannelClick(owner.payType, owner.cancelButton);
		} else if (view == owner.coinButton) {
			// The coin button always sends 11 and leaves payType as it was.
			owner.payListener.onChannelClick(11, owner.coinButton);
		} else if (view == owner.coinPayButton) {
			// Sets payType to 12 first, so later pay buttons also send the platform coin channel.
			owner.payType = 12;
			owner.payListener.onChannelClick(owner.payType, owner.coinPayButton);
		} else if (view == owner.payButton) {
			owner.payListener.onChannelClick(owner.payType, owner.payButton);
		} else if (view == owner.bottomPayButton) {
			owner.payListener.onChannelClick(owner.payType, owner.bottomPayButton);
		} else if (view == owner.quickPayButton) {
			owner.payListener.onChannelClick(owner.payType, owner.quickPayButton);
		}else {
			// Any other view is matched against each channel row's pay button; the loop does not
			// stop at a match, and a view that matches nothing is ignored.
			for (int i = 0; i < owner.channelRows.length; i++) {
				if (view == owner.channelRows[i].payButton) {
					owner.payListener.onChannelClick(owner.payType, owner.channelRows[i].payButton);
				}
			}
		}
	}
	
	final PayDialogLayout owner;
	
}
