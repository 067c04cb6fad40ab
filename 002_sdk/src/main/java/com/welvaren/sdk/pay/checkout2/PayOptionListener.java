package com.welvaren.sdk.pay.checkout2;

import android.widget.Button;

/**
 * 支付选项点击监听器接口
 * 
 * <p>当用户点击支付选项按钮时，此接口会被调用。</p>
 * 
 */
public interface PayOptionListener {
    /**
     * 当支付选项被点击时被调用
     * 
     * @param optionType 支付方式类型
     * @param button 被点击的按钮
     */
    void onOptionSelected(int optionType, Button button);
}
