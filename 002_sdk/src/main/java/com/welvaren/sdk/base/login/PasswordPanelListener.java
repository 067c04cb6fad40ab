package com.welvaren.sdk.base.login;

/**
 * Events of the forgot-password pages (PasswordFormPanel).
 */
public interface PasswordPanelListener {

	/** The send button of the mail page, with the mail address as typed. */
	void onSendMail(String email);

	/** The button of the "mail sent" page. */
	void onBackToLogin();
}
