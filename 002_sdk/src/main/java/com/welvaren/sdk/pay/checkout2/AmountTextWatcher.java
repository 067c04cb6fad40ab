/*
 * Caps the amount field by removing the last character whenever the text parses to more than 10000
 * for amount type 16, or more than 2E09 for type 18. Other types are not checked.
 */
package com.welvaren.sdk.pay.checkout2;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 金额输入框文本变化监听器
 * 
 * <p>输入金额超过上限时删除最后输入的字符。</p>
 * 
 */
class AmountTextWatcher implements TextWatcher {
    final TopUpDialog owner;
    private final int amountType;

    AmountTextWatcher(TopUpDialog dialog, int amountType) {
        this.owner = dialog;
        this.amountType = amountType;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (amountType == 16) {
            try {
                if (Double.parseDouble(s.toString()) > 10000.0) {
                    // Deleting from the Editable fires afterTextChanged again, so trimming repeats
                    // until the value fits: "100001" becomes "10000", which passes. Empty or
                    // non-numeric text throws in parseDouble and is only logged.
                    s.delete(s.toString().length() - 1, s.toString().length());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (amountType == 18) {
            try {
                if (Double.parseDouble(s.toString()) > 2E09) {
                    s.delete(s.toString().length() - 1, s.toString().length());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
