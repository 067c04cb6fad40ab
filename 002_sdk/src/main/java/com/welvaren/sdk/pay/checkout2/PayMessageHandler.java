/*
 * Updates the dialog's balance labels from messages. what 0 and what 2 write msg.obj into
 * gemBalanceText, with a Gem or Game Credit suffix. what 1 writes PayConfig.coinBalance into
 * coinBalanceText.
 */
package com.welvaren.sdk.pay.checkout2;

import android.os.Handler;
import android.os.Message;

/**
 * 支付消息处理器
 * 
 * <p>处理支付过程中的异步消息，如金币余额查询结果、游戏币余额等。</p>
 * 
 */
class PayMessageHandler extends Handler {
    final TopUpDialog owner;

    PayMessageHandler(TopUpDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        // Each label is checked for null before use. Messages 0 and 2 need a non-null obj, and
        // other what values are ignored.
        if (msg.what == 0) {
            if (owner.gemBalanceText != null) {
                owner.gemBalanceText.setText(msg.obj.toString() + "Gem(s)");
            }
        } else if (msg.what == 1) {
            if (owner.coinBalanceText != null) {
                owner.coinBalanceText.setText(PayConfig.coinBalance + " Coin(s)");
            }
        } else if (msg.what == 2) {
            if (owner.gemBalanceText != null) {
                owner.gemBalanceText.setText(msg.obj.toString() + "Game Credit(s)");
            }
        }
    }
}
