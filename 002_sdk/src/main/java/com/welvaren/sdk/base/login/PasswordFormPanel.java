package com.welvaren.sdk.base.login;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.welvaren.sdk.StringResolver;

/**
 * The forgot-password pages: the mail address to send the reset mail to (PAGE_PASSWORD), and the
 * "mail sent" page (PAGE_EMAIL_SENT), whose text LoginManager writes into messageView. The send and
 * back-to-login buttons go to the PasswordPanelListener; back and close to the click listener.
 */
public class PasswordFormPanel extends LoginFormPanel {

	/**
	 * This must not equal PAGE_PASSWORD, or the mail page would show as sent.
	 */
	public static final int PAGE_EMAIL_SENT = 7;

	private PasswordPanelListener passwordListener;
	private Button doneButton;

	public PasswordFormPanel(Context context) {
		super(context);
		// Added after the superclass built the content, so it is the last row.
		doneButton = LoginTheme.button(context, "返回登录");
		doneButton.setOnClickListener(this);
		content.addView(doneButton);
		// Runs only once doneButton exists, since setPage sets its visibility.
		setPage(PAGE_PASSWORD);
	}

	public void setListener(PasswordPanelListener listener) {
		passwordListener = listener;
	}

	@Override
	public void setPage(int page) {
		super.setPage(page);
		boolean sent = page == PAGE_EMAIL_SENT;
		titleView.setText(StringResolver.resolve(sent ? "邮件已发送" : "找回密码"));
		// The hint and button text are the same on both pages.
		form.inputField.setHint(StringResolver.resolve("请输入绑定的邮箱"));
		messageView.setText(sent ? "" : StringResolver.resolve("请输入账号绑定的邮箱，我们将发送重置密码的邮件"));
		submitButton.setText(StringResolver.resolve("发送邮件"));
		setVisible(messageView, true);
		// The whole row holding the input is hidden, not only the field.
		setVisible((View) form.inputField.getParent(), !sent);
		setVisible(form.passwordField, false);
		setVisible(submitButton, !sent);
		setVisible(doneButton, sent);
	}

	@Override
	void onSubmit(View v) {
		// setListener must come before the first tap. The address is trimmed, so one of only
		// spaces arrives empty.
		passwordListener.onSendMail(form.inputField.getText().toString().trim());
	}

	@Override
	public void onClick(View v) {
		if (v == doneButton) {
			passwordListener.onBackToLogin();
		} else {
			super.onClick(v);
		}
	}
}
