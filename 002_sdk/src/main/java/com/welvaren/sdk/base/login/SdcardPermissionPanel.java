/*
 * Builds the permission page in code: a padded vertical column holding the explanation, the grant
 * button and the deny link, kept as the panel's view. Both clicks go to the one PermissionListener
 * given through setListener.
 */
package com.welvaren.sdk.base.login;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvaren.sdk.StringResolver;
import com.welvaren.sdk.base.ui.DensityUtil;

/**
 * Tells why the storage permission is asked for (the account records are kept on the sdcard), with
 * a button to ask for it and one to go on without it.
 */
public class SdcardPermissionPanel extends LoginPanel implements View.OnClickListener {

	private Button grantButton;
	private TextView denyButton;
	private PermissionListener listener;

	public SdcardPermissionPanel(Context context) {
		super(context);
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		// The padding is 16 dp on every side, converted to pixels by DensityUtil.
		int padding = DensityUtil.dp(16.0F);
		content.setPadding(padding, padding, padding, padding);
		content.addView(LoginTheme.text(context, StringResolver.resolve("需要存储权限来保存您的账号记录"), 14.0F));
		grantButton = LoginTheme.button(context, "授权");
		denyButton = LoginTheme.link(context, "暂不");
		content.addView(grantButton);
		// Only the deny link gets rowParams(30.0F); the text and grant button use the column's
		// default layout params.
		content.addView(denyButton, LoginTheme.rowParams(30.0F));
		grantButton.setOnClickListener(this);
		denyButton.setOnClickListener(this);
		// MATCH_PARENT on both axes makes the column fill the FrameLayout it is placed in.
		content.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		content.setBackgroundDrawable(LoginTheme.page());
		// The panel hands this column out through the inherited view field.
		view = content;
	}

	public void setListener(PermissionListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		if (v == grantButton) {
			listener.onGrant();
		} else {
			listener.onDeny();
		}
	}
}
