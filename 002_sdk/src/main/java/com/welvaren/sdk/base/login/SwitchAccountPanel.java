/*
 * Builds the switch-account page in code: a title row 32 dp high over a single account input,
 * padded 16 dp except 8 dp at the top. The result is kept as the panel's view.
 */
package com.welvaren.sdk.base.login;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.welvaren.sdk.StringResolver;
import com.welvaren.sdk.base.ui.DensityUtil;

/**
 * The switch-account page: the name of the account to switch to.
 */
public class SwitchAccountPanel extends LoginPanel {

	/**
	 * Public so callers can read the typed account through form.inputField, which is the only Form
	 * field set here.
	 */
	public LoginFormPanel.Form form = new LoginFormPanel.Form();

	public SwitchAccountPanel(Context context) {
		super(context);
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		int padding = DensityUtil.dp(16.0F);
		// The top padding is 8 dp, half the 16 dp used on the other sides.
		content.setPadding(padding, DensityUtil.dp(8.0F), padding, padding);
		content.addView(LoginTheme.text(context, StringResolver.resolve("切换账号"), 17.0F),
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dp(32.0F)));
		form.inputField = LoginTheme.field(context, "请输入账号", false);
		content.addView(form.inputField);
		// These params let the column fill a FrameLayout parent.
		content.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		content.setBackgroundDrawable(LoginTheme.page());
		view = content;
	}
}
