/*
 * Root frame for the pay dialog that passes each window focus change to
 * PayDialogLayout.setFullScreen, after the FrameLayout's own handling.
 */
package com.welvaren.sdk.pay.checkout;

import android.content.Context;
import android.widget.FrameLayout;

class PayFocusLayout extends FrameLayout {

    PayFocusLayout(PayDialogLayout layout, Context context) {
        super(context);
        owner = layout;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        owner.setFullScreen(hasWindowFocus);
    }
    
    final PayDialogLayout owner;
}
