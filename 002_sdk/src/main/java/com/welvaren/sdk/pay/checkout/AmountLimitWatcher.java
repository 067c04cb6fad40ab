/*
 * Keeps the amount field at or below 10000 by trimming characters from the end after each edit.
 */
package com.welvaren.sdk.pay.checkout;

import android.text.Editable;
import android.text.TextWatcher;

class AmountLimitWatcher implements TextWatcher
{
	final PayDialogLayout view;

	AmountLimitWatcher(PayDialogLayout layout)
	{
		this.view = layout;
	}
	
	@Override
	public void afterTextChanged(Editable editable)
	{
		editable.toString();
		try
		{
			// Drop the last typed character once the amount exceeds the limit
			if (Double.parseDouble(editable.toString()) > 10000.0D)
			{
				// Editing the Editable here re-enters afterTextChanged, so a pasted "123456" trims
				// to "12345" and then "1234". Empty text fails parsing and is only printed.
				editable.delete(-1 + editable.toString().length(), editable.toString().length());
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence text, int start, int count, int after)
	{
		
	}

	@Override
	public void onTextChanged(CharSequence text, int start, int before, int count)
	{
		
	}
}
