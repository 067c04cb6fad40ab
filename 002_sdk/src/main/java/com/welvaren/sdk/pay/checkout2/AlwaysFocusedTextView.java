/*
 * A TextView that always answers isFocused with true, whatever its real focus state.
 */
package com.welvaren.sdk.pay.checkout2;

import android.content.Context;
import android.graphics.Rect;
import android.widget.TextView;

/**
 * 始终视为已获得焦点的文本视图
 * 
 * <p>isFocused 始终返回 true，并忽略焦点变化事件。</p>
 * 
 */
class AlwaysFocusedTextView extends TextView {
    final TopUpDialog owner;

    AlwaysFocusedTextView(TopUpDialog dialog, Context context) {
        super(context);
        this.owner = dialog;
    }

    @Override
    public boolean isFocused() {
        return true;
    }

    /**
     * Leaving out the super call skips the base View focus handling, including any
     * OnFocusChangeListener.
     */
    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
    }
}
