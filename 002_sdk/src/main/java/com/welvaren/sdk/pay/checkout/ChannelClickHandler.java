/*
 * Turns a payment channel click into the matching payment call, chosen by the code the row
 * reports. The cancel button is checked first and only closes the dialog. Most codes fill
 * dialog.tradeInfo, give the dialog's client id and key to the PayOrderManager singleton, and
 * create an order under a fixed channel name. Codes 8, 9 and 12 use other helpers. A coin-button
 * click with no known code opens a web purchase page.
 */
package com.welvaren.sdk.pay.checkout;

import android.util.Log;
import android.widget.Button;
import android.widget.Toast;

import com.welvaren.net.WelvarenParameters;
import com.welvaren.sdk.CryptoUtils;
import com.welvaren.sdk.ServerConfig;
import com.welvaren.sdk.base.util.MoneyMath;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.base.ui.WebDialog;
import com.welvaren.sdk.pay.googlewallet.GoogleWalletManager;
import com.welvaren.sdk.pay.googlewallet.PayHelper;
import com.welvaren.sdk.pay.specialway.SsjjThaiSsjjEasy2Pay;

class ChannelClickHandler implements ChannelClickListener
{
	final PayDialog dialog;

	ChannelClickHandler(PayDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void onChannelClick(int resultCode, Button payButton)
	{
		if (payButton == dialog.view.cancelButton)
		{
			dialog.dialog.cancel();
		}

		else if (resultCode == 1)
		{
			// Codes 1 to 4 clear the amount and fix the currency to THB, so no row price goes with
			// these orders.
			dialog.tradeInfo.money = "";
			dialog.tradeInfo.curtype = "THB";
			// Credentials are pushed to the shared order manager right before each order, so the
			// dialog's values at click time are the ones used.
			PayOrderManager.getInstance().setClientCredentials(dialog.clientId,dialog.clientKey);
			PayOrderManager.getInstance().createOrder(dialog.context,
				dialog.tradeInfo,
				"12call",
				dialog.callback);
		}
		else if (resultCode == 2)
		{
			dialog.tradeInfo.money = "";
			dialog.tradeInfo.curtype = "THB";
			PayOrderManager.getInstance().setClientCredentials(dialog.clientId,dialog.clientKey);
			PayOrderManager.getInstance().createOrder(dialog.context,
				dialog.tradeInfo,
				"truemoney",
				dialog.callback);
		}
		else if (resultCode == 4)
		{
			dialog.tradeInfo.money = "";
			dialog.tradeInfo.curtype = "THB";
			PayOrderManager.getInstance().setClientCredentials(dialog.clientId,dialog.clientKey);
			PayOrderManager.getInstance().createOrder(dialog.context,
				dialog.tradeInfo,
				"dtachappy",
				dialog.callback);
		}
		else if (resultCode == 3)
		{
			dialog.tradeInfo.money = "";
			dialog.tradeInfo.curtype = "THB";
			PayOrderManager.getInstance().setClientCredentials(dialog.clientId,dialog.clientKey);
			PayOrderManager.getInstance().createOrder(dialog.context,
				dialog.tradeInfo,
				"molpoints",
				dialog.callback);
		}
		else if (resultCode == 5)
		{
			// The amount is the subtitle of the row whose button was pressed, matched by
			// reference. If no row matches, tradeInfo.money keeps its earlier value.
			for (int i = 0; i < dialog.view.channelRows.length; i++)
			{
				if (payButton == dialog.view.channelRows[i].payButton)
					dialog.tradeInfo.money = dialog.view.channelRows[i].subtitle;
			}
			dialog.tradeInfo.curtype = "THB";
			PayOrderManager.getInstance().setClientCredentials(dialog.clientId,dialog.clientKey);
			PayOrderManager.getInstance().createOrder(dialog.context,
				dialog.tradeInfo,
				"linepay",
				dialog.callback);
		}
		else if (resultCode == 6)
		{
			for (int i = 0; i < dialog.view.channelRows.length; i++)
			{
				if (payButton == dialog.view.channelRows[i].payButton)
					dialog.tradeInfo.money = dialog.view.channelRows[i].subtitle;
			}
			dialog.tradeInfo.curtype = "THB";
			PayOrderManager.getInstance().setClientCredentials(dialog.clientId,dialog.clientKey);
			PayOrderManager.getInstance().createOrder(dialog.context,
				dialog.tradeInfo,
				"mpay",
				dialog.callback);
		}
		else if (resultCode == 7)
		{
			for (int i = 0; i < dialog.view.channelRows.length; i++)
			{
				if (payButton == dialog.view.channelRows[i].payButton)
					dialog.tradeInfo.money = dialog.view.channelRows[i].subtitle;
			}
			dialog.tradeInfo.curtype = "THB";
			PayOrderManager.getInstance().setClientCredentials(dialog.clientId,dialog.clientKey);
			PayOrderManager.getInstance().createOrder(dialog.context,
				dialog.tradeInfo,
				"truewallet",
				dialog.callback);
		}
		else if (resultCode == 8)
		{
			for (int i = 0; i < dialog.view.channelRows.length; i++)
			{
				if (payButton == dialog.view.channelRows[i].payButton)
				{
					dialog.tradeInfo.money = dialog.view.channelRows[i].subtitle;
					Log.i("mTradeInfo.money", dialog.tradeInfo.money);
				}
			}
			// Credentials go to the easy2pay helper instead, and tradeInfo.curtype is left as it
			// was.
			SsjjThaiSsjjEasy2Pay.getInstance().init(dialog.clientId,dialog.clientKey);
			SsjjThaiSsjjEasy2Pay.getInstance().easy2Pay(dialog.context, dialog.tradeInfo, dialog.callback);
		}

		else if (resultCode == 10)
		{
			for (int i = 0; i < dialog.view.channelRows.length; i++)
			{
				if (payButton == dialog.view.channelRows[i].payButton)
				{
					dialog.tradeInfo.money = dialog.view.channelRows[i].subtitle;
				}
			}

			dialog.tradeInfo.curtype = "THB";

			PayOrderManager.getInstance().setClientCredentials(dialog.clientId,dialog.clientKey);
			PayOrderManager.getInstance().createOrder(dialog.context,
				dialog.tradeInfo,
				"psms",
				dialog.callback);

		}

		else if (resultCode == 9)
		{
			// The pressed row's channelCode becomes the sku that GoogleWalletManager receives with
			// tradeInfo.
			for (int i = 0; i < dialog.view.channelRows.length; i++)
			{
				if (payButton == dialog.view.channelRows[i].payButton)
				{
					dialog.tradeInfo.sku = dialog.view.channelRows[i].channelCode;
					Log.i("mTradeInfo.sku", dialog.tradeInfo.sku);
				}
			}
			GoogleWalletManager.getInstance().init(dialog.context, dialog.tradeInfo);
		}

		else if (resultCode == 12)
		{
			// The amount is the raw text of the amount field, not a row price.
			dialog.tradeInfo.money = dialog.view.amountInput.getText().toString();
			try
			{
				// A negative result of balance minus amount stops the payment with a toast. For
				// example, a balance of "150" and an amount of "200" give -50, so payToGame is not
				// reached.
				if (MoneyMath.subtract(PayConfigLoader.platMoney, dialog.tradeInfo.money)<0)
				{
					Toast.makeText(dialog.context, "4399 coinsไม่พอทำรายการ กรุณาทำการเติมเงิน", Toast.LENGTH_SHORT).show();
					return;
				}
			}
			catch (Exception e)
			{
			}
			PayHelper.getInstance().setTradeInfo(dialog.clientId,dialog.context, dialog.tradeInfo);
			// dialog.handler is the CoinHandler, which lowers the shown balance when it receives
			// message 0 with the spent amount.
			PayHelper.getInstance().payToGame(dialog.handler);
		}
		else if (payButton == dialog.view.coinButton)
		{
			// The page URL carries the current user's access token and pay_for=platform, encoded
			// by CryptoUtils, and opens in a WebDialog.
			String tradeUrl = ServerConfig.baseUrl + "pay?";
			WelvarenParameters params = new WelvarenParameters();
			params.add("oauth_token", LoginManager.getInstance().getCurrentUser().accessToken);
			params.add("pay_for", "platform");
			tradeUrl += "&" + CryptoUtils.encodeParameters(params);
			WebDialog.show(dialog.context, tradeUrl, "ซื้อ Coin", null);
		}
	}
}
