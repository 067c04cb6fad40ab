/*
 * Accepts only the characters 0 to 9 when set as a field's key listener, and reports the number
 * input class so the field asks for a numeric keyboard.
 */
package com.welvaren.sdk.pay.checkout2;

import android.text.InputType;
import android.text.method.NumberKeyListener;

/**
 * Lets only digits into the top-up amount field.
 */
class KeyFilterListener extends NumberKeyListener {

	final TopUpDialog owner;

	KeyFilterListener(TopUpDialog owner) {
		this.owner = owner;
	}

	@Override
	protected char[] getAcceptedChars() {
		return new char[] { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9' };
	}

	public int getInputType() {
		return InputType.TYPE_CLASS_NUMBER;
	}
}
