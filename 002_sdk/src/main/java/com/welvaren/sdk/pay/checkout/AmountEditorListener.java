/*
 * Handles Send, Done or Enter on the payment dialog's amount field. It reads the typed amount and,
 * if the field is empty or too small, shows a toast and puts PayConfigLoader.minPlatMoney back in
 * the field. It then asks PayHelper to convert the final amount to gold as "PLAT_MONEY", reporting
 * to the dialog's resultHandler.
 */
package com.welvaren.sdk.pay.checkout;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import com.welvaren.sdk.StringResolver;
import com.welvaren.sdk.pay.googlewallet.PayHelper;

class AmountEditorListener implements TextView.OnEditorActionListener
{
	final PayDialogLayout view;

	AmountEditorListener(PayDialogLayout layout)
	{
		this.view = layout;
	}

	@Override
	public boolean onEditorAction(TextView textView, int actionId, KeyEvent event)
	{
		// Checking ACTION_DOWN keeps one press from converting the amount
		// twice.
		if ((actionId == EditorInfo.IME_ACTION_SEND) || (actionId == EditorInfo.IME_ACTION_DONE) || (((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN))))
		{
			final String amount = view.amountInput.getText().toString();
			// An empty field skips parsing and goes straight to the minimum-amount path.
			if (("".equals(amount)) || (amount == null) || (amount.length() == 0))
			{
				Toast.makeText(view.context, StringResolver.resolve("输入金额不能小于") + PayConfigLoader.minPlatMoney, Toast.LENGTH_SHORT).show();
				view.amountInput.setText(PayConfigLoader.minPlatMoney);
				PayHelper.getInstance().convertAmountToGold(view.context, this.view.resultHandler, PayConfigLoader.minPlatMoney, "PLAT_MONEY");
			}
			else
			{
				try
				{
					// The cut-off is the literal 99.0, not minPlatMoney. For example, "50" is
					// reset and minPlatMoney is converted, while "150" is converted as typed. Text
					// such as "abc" throws, is printed, and nothing is converted.
					if (Double.parseDouble(amount) < 99.0D)
					{
						Toast.makeText(view.context, StringResolver.resolve("输入金额不能小于") + PayConfigLoader.minPlatMoney, Toast.LENGTH_SHORT).show();
						view.amountInput.setText(PayConfigLoader.minPlatMoney);
						PayHelper.getInstance().convertAmountToGold(this.view.context, this.view.resultHandler, PayConfigLoader.minPlatMoney, "PLAT_MONEY");
					}
					else
					{
						PayHelper.getInstance().convertAmountToGold(view.context, view.resultHandler, amount, "PLAT_MONEY");
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
		// Returning false leaves the action unconsumed, so the editor's default handling still
		// runs.
		return false;
	}
}
