/*
 * TextView that always reports itself focused and skips TextView's own focus-change handling, so
 * any TextView logic that checks isFocused behaves as if the view held focus.
 */
package com.welvaren.sdk.pay.checkout;

import android.content.Context;
import android.graphics.Rect;
import android.widget.TextView;

class PayFocusTextView extends TextView {

	PayFocusTextView(PayDialogLayout layout,Context context) {
        super(context);
        owner = layout;
    }

    @Override
    public boolean isFocused() {
        return true;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction,
            Rect previouslyFocusedRect) {
        // 不处理焦点变化，始终保持获得焦点的状态
        return;
    }
    
    final PayDialogLayout owner;
}
