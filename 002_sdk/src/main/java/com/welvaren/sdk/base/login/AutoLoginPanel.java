package com.welvaren.sdk.base.login;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvaren.sdk.StringResolver;
import com.welvaren.sdk.base.ui.DensityUtil;

/**
 * The account card shown while a remembered account logs in by itself: the account type and name,
 * "logging in", and a button to switch account instead (switchButton; LoginManager gives it its
 * click listener). The card draws its own background, as the dialog's is cleared meanwhile.
 */
public class AutoLoginPanel extends LoginPanel {

	/**
	 * Public so LoginManager can give it its click listener; the panel itself sets none.
	 */
	public TextView switchButton;
	private TextView typeView;
	private TextView nameView;

	public AutoLoginPanel(Context context) {
		super(context);
		FrameLayout frame = new FrameLayout(context);
		frame.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		LinearLayout card = new LinearLayout(context);
		card.setOrientation(LinearLayout.VERTICAL);
		int padding = DensityUtil.dp(16.0F);
		card.setPadding(padding, padding, padding, padding);
		card.setBackgroundDrawable(LoginTheme.box(LoginTheme.backgroundColor, LoginTheme.borderColor));
		// Both start empty and are filled by show with the text as given, not passed through
		// StringResolver.
		typeView = LoginTheme.text(context, "", 13.0F);
		nameView = LoginTheme.text(context, "", 16.0F);
		card.addView(typeView);
		card.addView(nameView);
		card.addView(LoginTheme.text(context, StringResolver.resolve("登录中..."), 13.0F));
		switchButton = LoginTheme.link(context, "切换账号");
		card.addView(switchButton, LoginTheme.rowParams(30.0F));
		// The card spans the frame's width and is centred vertically.
		frame.addView(card, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		view = frame;
	}

	public void show(String accountType, String userName) {
		typeView.setText(accountType);
		nameView.setText(userName);
		setVisible(view, true);
	}

	/**
	 * Only hides the frame (GONE). It stays in its parent, so show can bring it back.
	 */
	public void dismiss() {
		setVisible(view, false);
	}
}
