/*
 * Routes each tap in the pay dialog to a payment flow. The close button is tested first. After
 * that the option index picks a channel, and for product lists a loop finds the tapped product's
 * button to take its price tag or key. Each branch writes money, currency or sku into the
 * PayDialog's shared tradeInfo. It then hands that object, with appId, appKey, context and
 * callback, to a processor singleton, so PayDialog.show must have set tradeInfo before any tap.
 */
package com.welvaren.sdk.pay.checkout2;

import android.content.Context;
import android.widget.Button;
import android.widget.Toast;

import com.welvaren.net.WelvarenParameters;
import com.welvaren.sdk.CryptoUtils;
import com.welvaren.sdk.ServerConfig;
import com.welvaren.sdk.StringResolver;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.base.ui.WebDialog;
import com.welvaren.sdk.base.util.MoneyMath;
import com.welvaren.sdk.pay.googlewallet.GoogleWalletManager;
import com.welvaren.sdk.pay.googlewallet.PayHelper;
import com.welvaren.sdk.pay.specialway.SsjjXinmaThaiSsjjEasy2Pay;

class PayButtonListener implements PayOptionListener 
{
	final PayDialog payDialog;

	PayButtonListener(PayDialog payDialog){
		this.payDialog = payDialog;
	}
	
	@Override
	public void onOptionSelected(int index, Button buttonView){
		// The close button is checked before the index, so it cancels whatever index it arrives
		// with; Dialog.cancel goes on to dismiss, which reaches PayDismissListener.
		if(buttonView==payDialog.layout.closeButton){
			this.payDialog.dialog.cancel();
		}else if(index==1){
			// Only a button identical to a product's actionButton starts a payment; a tap matching
			// no product does nothing in this branch.
			for(int i=0;i<(this.payDialog.layout.products).length;i++){
				if(buttonView==this.payDialog.layout.products[i].actionButton){
					// The tapped product's tag becomes the amount, and init is always called
					// before pay on the same MolPayProcessor singleton.
					this.payDialog.tradeInfo.money=this.payDialog.layout.products[i].tag;
					this.payDialog.tradeInfo.curtype="USD";
					MolPayProcessor.getInstance().init(this.payDialog.context, this.payDialog.tradeInfo, "1");
					MolPayProcessor.getInstance().pay();	
				}
			}
		}else if(index==2){
			for(int i=0;i<(this.payDialog.layout.products).length;i++){
				if(buttonView==this.payDialog.layout.products[i].actionButton){
					// Here the amount and currency are sent empty, and the processor is started in
					// mode "3" rather than "1".
					this.payDialog.tradeInfo.money="";
					this.payDialog.tradeInfo.curtype="";
					MolPayProcessor.getInstance().init(this.payDialog.context, this.payDialog.tradeInfo, "3");
					MolPayProcessor.getInstance().pay();	
				}
			}
		}else if(index==16){
			// Platform-coin payment: the typed amount is checked against the cached balance before
			// PayHelper is called.
			this.payDialog.tradeInfo.money=this.payDialog.layout.coinAmountEdit.getText().toString();
			try
			{
				// Only a result below zero stops the payment with a toast; a result of exactly
				// zero goes through.
				if (MoneyMath.subtract(PayConfig.coinBalance, this.payDialog.tradeInfo.money) < 0.0d)
				{
					Toast.makeText(this.payDialog.context, StringResolver.resolve("平台币不足，请先充值平台币"), Toast.LENGTH_SHORT).show();
					return;
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			PayHelper.getInstance().setTradeInfo(this.payDialog.appId,this.payDialog.context, this.payDialog.tradeInfo);
			// The handler is the dialog's CoinBalanceHandler, which lowers the cached balance and
			// label when it gets a what-0 message carrying the spent amount.
			PayHelper.getInstance().payToGame(this.payDialog.handler);
		}else if(index==3 && buttonView==this.payDialog.layout.largeTopupButton){
			try {
				MyCardPayProcessor.getInstance().setContext(this.payDialog.context);
				MyCardPayProcessor.getInstance().setClientAndTradeInfo(this.payDialog.appId, this.payDialog.tradeInfo);
				// The context and client/trade info are set on the singleton first, then the order
				// request takes the typed card number and password.
				MyCardPayProcessor.getInstance().requestOrderId(this.payDialog.layout.cardNumberEdit.getText().toString(),//卡序列号
						this.payDialog.layout.cardPasswordEdit.getText().toString(), this.payDialog.callback);//卡密码
			} catch (Exception e) {
			}
		}else if(index==4){
			for(int i=0;i<(this.payDialog.layout.products).length;i++){
				if(buttonView==this.payDialog.layout.products[i].actionButton){
					// Google Wallet takes the product key as sku instead of the tag, and only init
					// is called here.
					this.payDialog.tradeInfo.sku=this.payDialog.layout.products[i].key;
					GoogleWalletManager.getInstance().init(this.payDialog.context, this.payDialog.tradeInfo);
				}
			}
		}else if(index==5){
			// Unlike indexes 1, 2, 4 and 15, the payment starts after the loop whether or not a
			// product matched; with no match, money keeps its earlier value.
			for(int i=0;i<(this.payDialog.layout.products).length;i++){
				if(buttonView==this.payDialog.layout.products[i].actionButton){
					this.payDialog.tradeInfo.money=this.payDialog.layout.products[i].tag;
				}
			}
			this.payDialog.tradeInfo.curtype="MYR";		
			// Credentials are set on the Easy2PayProcessor singleton before every startPayment,
			// since that one singleton serves all the Easy2Pay branches.
			Easy2PayProcessor.getInstance().setClientCredentials(this.payDialog.appId,this.payDialog.appKey);
			// The third argument names the Easy2Pay channel; indexes 5, 14 and 8 all use "psms"
			// and differ only in currency.
			Easy2PayProcessor.getInstance().startPayment(this.payDialog.context,this.payDialog.tradeInfo,"psms",this.payDialog.callback);
		}else if(index==6){
			for(int i=0;i<(this.payDialog.layout.products).length;i++){
				if(buttonView==this.payDialog.layout.products[i].actionButton){
					this.payDialog.tradeInfo.money=this.payDialog.layout.products[i].tag;
				}
			}
			this.payDialog.tradeInfo.curtype="PHP";
			Easy2PayProcessor.getInstance().setClientCredentials(this.payDialog.appId,this.payDialog.appKey);
			Easy2PayProcessor.getInstance().startPayment(this.payDialog.context,this.payDialog.tradeInfo,"dcb",this.payDialog.callback);
		}else if(index==14){
			for(int i=0;i<(this.payDialog.layout.products).length;i++){
				if(buttonView==this.payDialog.layout.products[i].actionButton){
					this.payDialog.tradeInfo.money=this.payDialog.layout.products[i].tag;
				}
			}
			this.payDialog.tradeInfo.curtype="IDR";
			Easy2PayProcessor.getInstance().setClientCredentials(this.payDialog.appId,this.payDialog.appKey);
			Easy2PayProcessor.getInstance().startPayment(this.payDialog.context,this.payDialog.tradeInfo,"psms",this.payDialog.callback);
		}else if(index==7){
			for(int i=0;i<(this.payDialog.layout.products).length;i++){
				if(buttonView==this.payDialog.layout.products[i].actionButton){
					this.payDialog.tradeInfo.money=this.payDialog.layout.products[i].tag;
				}
			}
			// Index 7 goes to a separate processor and sets no currency, so curtype keeps whatever
			// tradeInfo already held.
			SsjjXinmaThaiSsjjEasy2Pay.getInstance().init(this.payDialog.appId,this.payDialog.appKey);
			SsjjXinmaThaiSsjjEasy2Pay.getInstance().easy2Pay(this.payDialog.context, this.payDialog.tradeInfo,this.payDialog.callback);
		}else if(index==8){
			for(int i=0;i<(this.payDialog.layout.products).length;i++){
				if(buttonView==this.payDialog.layout.products[i].actionButton){
					this.payDialog.tradeInfo.money=this.payDialog.layout.products[i].tag;
				}
			}
			this.payDialog.tradeInfo.curtype="THB";
			Easy2PayProcessor.getInstance().setClientCredentials(this.payDialog.appId,this.payDialog.appKey);
			Easy2PayProcessor.getInstance().startPayment(this.payDialog.context,this.payDialog.tradeInfo,"psms",this.payDialog.callback);
		}else if(index==9){
			// Indexes 9, 10, 13 and 11 send an empty amount in THB and differ only in the channel
			// name; they do not look at the product list.
			this.payDialog.tradeInfo.money="";
			this.payDialog.tradeInfo.curtype="THB";
			Easy2PayProcessor.getInstance().setClientCredentials(this.payDialog.appId,this.payDialog.appKey);
			Easy2PayProcessor.getInstance().startPayment(this.payDialog.context,this.payDialog.tradeInfo,"12call",this.payDialog.callback);
		}else if(index==10){
			this.payDialog.tradeInfo.money="";
			this.payDialog.tradeInfo.curtype="THB";
			Easy2PayProcessor.getInstance().setClientCredentials(this.payDialog.appId,this.payDialog.appKey);
			Easy2PayProcessor.getInstance().startPayment(this.payDialog.context,this.payDialog.tradeInfo,"truemoney",this.payDialog.callback);
		}else if(index==13){
			this.payDialog.tradeInfo.money="";
			this.payDialog.tradeInfo.curtype="THB";
			Easy2PayProcessor.getInstance().setClientCredentials(this.payDialog.appId,this.payDialog.appKey);
			Easy2PayProcessor.getInstance().startPayment(this.payDialog.context,this.payDialog.tradeInfo,"dtachappy",this.payDialog.callback);
		}else if(index==11){
			this.payDialog.tradeInfo.money="";
			this.payDialog.tradeInfo.curtype="THB";
			Easy2PayProcessor.getInstance().setClientCredentials(this.payDialog.appId,this.payDialog.appKey);
			Easy2PayProcessor.getInstance().startPayment(this.payDialog.context,this.payDialog.tradeInfo,"molpoints",this.payDialog.callback);
		}else if(index==12){
			for(int i=0;i<(this.payDialog.layout.products).length;i++){
				if(buttonView==this.payDialog.layout.products[i].actionButton){
					this.payDialog.tradeInfo.money=this.payDialog.layout.products[i].tag;
				}
			}
			this.payDialog.tradeInfo.curtype="THB";
			Easy2PayProcessor.getInstance().setClientCredentials(this.payDialog.appId,this.payDialog.appKey);
			Easy2PayProcessor.getInstance().startPayment(this.payDialog.context,this.payDialog.tradeInfo,"linepay",this.payDialog.callback);
		}else if(index==19){
			
			for(int i=0;i<(this.payDialog.layout.products).length;i++){
				if(buttonView==this.payDialog.layout.products[i].actionButton){
					this.payDialog.tradeInfo.money=this.payDialog.layout.products[i].tag;
				}
			}
			this.payDialog.tradeInfo.curtype="THB";
			Easy2PayProcessor.getInstance().setClientCredentials(this.payDialog.appId,this.payDialog.appKey);
			Easy2PayProcessor.getInstance().startPayment(this.payDialog.context,this.payDialog.tradeInfo,"mpay",this.payDialog.callback);
			
		}else if(index==20){
			
			for(int i=0;i<(this.payDialog.layout.products).length;i++){
				if(buttonView==this.payDialog.layout.products[i].actionButton){
					this.payDialog.tradeInfo.money=this.payDialog.layout.products[i].tag;
				}
			}
			this.payDialog.tradeInfo.curtype="THB";
			Easy2PayProcessor.getInstance().setClientCredentials(this.payDialog.appId,this.payDialog.appKey);
			Easy2PayProcessor.getInstance().startPayment(this.payDialog.context,this.payDialog.tradeInfo,"truewallet",this.payDialog.callback);
			
		}else if(index==15){
			for(int i=0;i<(this.payDialog.layout.products).length;i++){
				if(buttonView==this.payDialog.layout.products[i].actionButton){
					this.payDialog.tradeInfo.money=this.payDialog.layout.products[i].tag;
					// The PayPal setup and the order request run inside the loop, once for the
					// matched product.
					PayPalOrderManager.getInstance().setup(this.payDialog.appId, this.payDialog.context, this.payDialog.tradeInfo);
					PayPalOrderManager.getInstance().requestPayPalOrder();
				}
			}
		}else if(buttonView==this.payDialog.layout.coinRechargeButton){
			 
			   StringBuilder sb = new StringBuilder();
			   // The URL becomes baseUrl + "pay?" + "&" + the encoded parameters, so the query
			   // begins with "?&".
			   sb.append(ServerConfig.baseUrl).append("pay?");
			   WelvarenParameters params = new WelvarenParameters();
			    
			    // A logged-in user is required here, because getCurrentUser() is dereferenced
			    // without a check.
			    params.add("oauth_token", LoginManager.getInstance().getCurrentUser().accessToken);
			    params.add("pay_for", "platform");
			    sb.append("&").append(CryptoUtils.encodeParameters(params));
			    Context context = this.payDialog.context;
			    String url = sb.toString();
			    WebDialog.show(context, url, "Buy Coins", null);
		}else if(index==18 || index==21){
			// Indexes 18 and 21 take the typed amount and the layout's currency code, then pass
			// the layout's payType to PaymentRequester.
			this.payDialog.tradeInfo.money=this.payDialog.layout.coinAmountEdit.getText().toString();
			this.payDialog.tradeInfo.curtype = this.payDialog.layout.currencyCode;
			
			try {
				// Zero or negative amounts, such as "0" or "-5", show a toast and stop before any
				// request is made.
				if (Double.parseDouble(this.payDialog.tradeInfo.money) <= 0.0) {	
					Toast.makeText(this.payDialog.context, StringResolver.resolve("金额不能为0"), Toast.LENGTH_SHORT).show();
						return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// startPay receives only the pay type; the app id, context and trade info reach the
			// singleton through configure just before it.
			PaymentRequester.getInstance().configure(this.payDialog.appId, this.payDialog.context,  this.payDialog.tradeInfo);
			PaymentRequester.getInstance().startPay(this.payDialog.layout.payType);
		}
	}
}
