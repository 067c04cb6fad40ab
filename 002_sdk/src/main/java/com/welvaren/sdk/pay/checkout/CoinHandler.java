/*
 * On message 0, subtracts message.obj as an amount from the shared PayConfigLoader.platMoney,
 * stores the result back there and shows it as the coin balance. Other messages are ignored.
 */
package com.welvaren.sdk.pay.checkout;

import android.os.Handler;
import android.os.Message;

import com.welvaren.sdk.base.util.MoneyMath;

class CoinHandler extends Handler
{
	final PayDialog dialog;

	CoinHandler(PayDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void handleMessage(Message message)
	{
		if (message.what == 0)
		{
			try
			{
				// Without the balance view, the stored balance is not changed either.
				if (this.dialog.view.coinBalanceText != null)
				{
					double newBalance = MoneyMath.subtract(PayConfigLoader.platMoney,message.obj.toString());
					// For example, "500" minus "120" is stored as "380.0".
					PayConfigLoader.platMoney = String.valueOf(newBalance);
					this.dialog.view.coinBalanceText.setText(String.valueOf(newBalance)+" Coin(s)");
				}
			}
			catch (Exception e)
			{
			}
		}
	}
}
