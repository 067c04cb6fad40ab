/*
 * A FrameLayout that passes each window focus change to the owning TopUpDialog after the normal
 * frame handling.
 */
package com.welvaren.sdk.pay.checkout2;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * 监听窗口焦点变化的帧布局
 * 
 * <p>窗口焦点变化时通知所属的支付对话框。</p>
 * 
 */
class WindowFocusFrameLayout extends FrameLayout {
    final TopUpDialog owner;

    WindowFocusFrameLayout(TopUpDialog dialog, Context context) {
        super(context);
        this.owner = dialog;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        // super runs first, so the view's own focus handling finishes before the dialog is told.
        super.onWindowFocusChanged(hasWindowFocus);
        owner.onWindowFocusChanged(hasWindowFocus);
    }
}
