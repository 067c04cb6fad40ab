/*
 * Checks the amount typed into the dialog's coinAmountEdit when the keyboard's send, done or Enter
 * action fires. It then sends either that amount or the dialog's minimum coinAmount to
 * PayHelper.convertAmountToGold, together with the dialog's handler. An amount below the minimum,
 * or empty input, is replaced in the field by the minimum. For empty input, only amount type 16
 * also shows a toast.
 */
package com.welvaren.sdk.pay.checkout2;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import com.welvaren.sdk.StringResolver;
import com.welvaren.sdk.pay.googlewallet.PayHelper;

/**
 * 金额输入框编辑动作监听器
 * 
 * <p>处理金额输入框的发送、完成或回车动作，
 * 验证输入金额是否满足最低要求。</p>
 * 
 */
class AmountEditorActionListener implements TextView.OnEditorActionListener {
    final TopUpDialog owner;
    /**
     * Set when the listener is made; 16 is the value PayOptionClickListener assigns for the
     * platform coin button.
     */
    private final int amountType;

    AmountEditorActionListener(TopUpDialog dialog, int amountType) {
        this.owner = dialog;
        this.amountType = amountType;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Enter is taken only on ACTION_DOWN, so an Enter key-up event does nothing here.
        if (actionId == EditorInfo.IME_ACTION_SEND
                || actionId == EditorInfo.IME_ACTION_DONE
                || event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode()
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            
            String inputAmount = owner.coinAmountEdit.getText().toString();
            
            if (!"".equals(inputAmount) && inputAmount != null || inputAmount.length() != 0) {
                try {
                    // Both strings are parsed as decimals. For minimum "10" and input "5", 5 < 10,
                    // so the field is reset to "10" and "10" is converted. Text that does not
                    // parse goes to the catch, and nothing is converted.
                    if (Double.parseDouble(inputAmount) < Double.parseDouble(owner.coinAmount)) {
                        Toast.makeText(
                            owner.context,
                            StringResolver.resolve("输入金额不能小于") + owner.coinAmount,
                            Toast.LENGTH_SHORT
                        ).show();
                        owner.coinAmountEdit.setText(owner.coinAmount);
                        PayHelper.getInstance().convertAmountToGold(
                            owner.context, owner.handler, owner.coinAmount, owner.currencyCode
                        );
                    } else {
                        PayHelper.getInstance().convertAmountToGold(
                            owner.context, owner.handler, inputAmount, owner.currencyCode
                        );
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (amountType == 16) {
                Toast.makeText(
                    owner.context,
                    StringResolver.resolve("输入金额不能小于") + owner.coinAmount,
                    Toast.LENGTH_SHORT
                ).show();
                owner.coinAmountEdit.setText(owner.coinAmount);
                PayHelper.getInstance().convertAmountToGold(
                    owner.context, owner.handler, owner.coinAmount, owner.currencyCode
                );
            } else {
                owner.coinAmountEdit.setText(owner.coinAmount);
                PayHelper.getInstance().convertAmountToGold(
                    owner.context, owner.handler, owner.coinAmount, owner.currencyCode
                );
            }
        }
        // Returning false leaves the action unconsumed, so the default editor handling still runs.
        return false;
    }
}
