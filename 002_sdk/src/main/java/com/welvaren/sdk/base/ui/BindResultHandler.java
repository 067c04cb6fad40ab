/*
 * Shows a short toast for the result of a bind request: one message for RESULT_OK, another for
 * result codes 1, 2 and 3, and none for any other code, including RESULT_CANCELED. Both messages
 * pass through StringResolver.resolve before display.
 */
package com.welvaren.sdk.base.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.welvaren.sdk.SdkLog;
import com.welvaren.sdk.StringResolver;

public class BindResultHandler extends ActivityHandler {

    public BindResultHandler(Activity activity) {
        super(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        SdkLog.debug("sdk", "onCreate, getIntent() = " + getActivity().getIntent());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        SdkLog.debug("sdk", "onActivityResult, " + requestCode + ", " + resultCode + ", " + data);

        String tip = null;
        switch (resultCode) {
            case Activity.RESULT_OK:
                tip = StringResolver.resolve("已发送绑定申请！");
                break;
            // These codes are separate from RESULT_OK, which is -1, and from RESULT_CANCELED,
            // which is 0 and falls to default.
            case 1:
            case 2:
            case 3:
                tip = StringResolver.resolve("发送绑定申请失败！");
                break;
            default:
                break;
        }

        if (tip != null)
            Toast.makeText(getActivity(), tip, Toast.LENGTH_SHORT).show();
    }

}
