/*
 * A what-0 message whose obj holds a spent amount lowers the cached PayConfig.coinBalance and
 * rewrites the coin label; other messages are ignored.
 */
package com.welvaren.sdk.pay.checkout2;

import android.os.Handler;
import android.os.Message;

import com.welvaren.sdk.base.util.MoneyMath;

class CoinBalanceHandler extends Handler
{
	final PayDialog payDialog;

	CoinBalanceHandler(PayDialog payDialog){
		this.payDialog = payDialog;
	}
	
	@Override
	public void handleMessage (Message msg){
		
		if(msg.what == 0)
		{
			try
			{
				if (this.payDialog.layout.coinBalanceText != null)
				{
					double balance = MoneyMath.subtract(PayConfig.coinBalance, msg.obj.toString());
					PayConfig.coinBalance = String.valueOf(balance);
					// String.valueOf on a double always keeps a decimal point, so the label reads
					// like "70.0 Coin(s)".
					this.payDialog.layout.coinBalanceText.setText(new StringBuilder(String.valueOf(balance)).append(" Coin(s)").toString());
		
				}
			}
			catch (Exception e)
			{
			}
		} 
	}
}
