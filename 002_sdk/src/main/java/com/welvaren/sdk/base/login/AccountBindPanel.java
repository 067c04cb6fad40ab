/*
 * Builds the page in code as one vertical column (title, account name, message, a row of three
 * bind buttons, the enter button, the switch link) and stores it in the inherited view field.
 * Every text starts empty and is filled only by setBindMode, which also picks what is visible, so
 * it must run after accountName is set and before the page is shown. Clicks go to the listener
 * given to setListener.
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
 * The welcome-back / bind page, for the account in accountName. Mode 1, a named account: enter the
 * game or switch account. Mode 2, a guest: bind it with Facebook, Google or a new named account,
 * enter the game without binding (the skip button), or switch account. Mode 8, binding asked for by
 * the game: the bind buttons only.
 */
public class AccountBindPanel extends LoginPanel implements View.OnClickListener {

	public String accountName = "";
	/** Enter the game without binding. */
	public View skipButton;
	private TextView titleView;
	private TextView nameView;
	private TextView messageView;
	private LinearLayout bindButtons;
	private Button facebookButton;
	private Button googleButton;
	private Button registerButton;
	private TextView switchButton;
	private AutoLoginListener listener;

	public AccountBindPanel(Context context) {
		super(context);
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		int padding = DensityUtil.dp(16.0F);
		content.setPadding(padding, DensityUtil.dp(8.0F), padding, padding);
		titleView = LoginTheme.text(context, "", 17.0F);
		content.addView(titleView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dp(32.0F)));
		nameView = LoginTheme.text(context, "", 15.0F);
		content.addView(nameView);
		messageView = LoginTheme.text(context, "", 13.0F);
		content.addView(messageView);
		bindButtons = new LinearLayout(context);
		facebookButton = LoginTheme.button(context, "");
		googleButton = LoginTheme.button(context, "");
		registerButton = LoginTheme.button(context, "");
		Button[] binds = { facebookButton, googleButton, registerButton };
		for (int i = 0; i < binds.length; i++) {
			// Width 0 with weight 1 splits the row into three equal buttons; only the second and
			// third get a 6 dp left margin, so gaps fall between buttons and not at the row's
			// start.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F);
			params.leftMargin = i == 0 ? 0 : DensityUtil.dp(6.0F);
			binds[i].setTextSize(13.0F);
			bindButtons.addView(binds[i], params);
		}
		content.addView(bindButtons, LoginTheme.rowParams(38.0F));
		Button enterButton = LoginTheme.button(context, "");
		// skipButton is this same button; onClick and setBindMode find it through that field, and
		// setBindMode casts it back to Button.
		skipButton = enterButton;
		content.addView(enterButton);
		switchButton = LoginTheme.link(context, "");
		content.addView(switchButton, LoginTheme.rowParams(30.0F));
		View[] clickable = { facebookButton, googleButton, registerButton, enterButton, switchButton };
		for (int i = 0; i < clickable.length; i++) {
			clickable[i].setOnClickListener(this);
		}
		content.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		content.setBackgroundDrawable(LoginTheme.page());
		view = content;
	}

	/**
	 * Must be set before any click, because onClick calls the listener without a null check.
	 */
	public void setListener(AutoLoginListener listener) {
		this.listener = listener;
	}

	public void setBindMode(int mode) {
		// Every mode except 1 counts as guest. Mode 2 shows everything; mode 8 shows the message
		// and bind buttons but hides enter and switch; mode 1 hides the message and bind buttons.
		boolean guest = mode != 1;
		titleView.setText(StringResolver.resolve(guest ? "绑定账号" : "欢迎回来"));
		messageView.setText(StringResolver.resolve("您正在使用游客账号，绑定后可防止账号丢失"));
		facebookButton.setText(StringResolver.resolve("绑定Facebook"));
		googleButton.setText(StringResolver.resolve("绑定Google"));
		registerButton.setText(StringResolver.resolve("注册并绑定"));
		((Button) skipButton).setText(StringResolver.resolve("进入游戏"));
		switchButton.setText(StringResolver.resolve("切换账号"));
		// Takes accountName as it is at this call; a later change needs another setBindMode.
		nameView.setText(accountName);
		setVisible(messageView, guest);
		setVisible(bindButtons, guest);
		setVisible(skipButton, mode != 8);
		setVisible(switchButton, mode != 8);
	}

	@Override
	public void onClick(View v) {
		// Views are matched by reference; in mode 1 the bind buttons are only hidden and keep
		// their click listener.
		if (v == skipButton) {
			listener.onEnterGame();
		} else if (v == switchButton) {
			listener.onSwitchAccount();
		} else if (v == facebookButton) {
			listener.onBindFacebook();
		} else if (v == googleButton) {
			listener.onBindGoogle();
		} else if (v == registerButton) {
			listener.onBindRegister();
		}
	}
}
