package com.welvaren.sdk.base.login;

import com.welvaren.sdk.StringResolver;
import com.welvaren.sdk.base.util.StringUtils;

/**
 * The forgot-password pages: sends the reset mail, and returns to the login page.
 */
class PasswordPanelListenerAdapter implements PasswordPanelListener {

	final LoginManager manager;

	PasswordPanelListenerAdapter(LoginManager manager) {
		this.manager = manager;
	}

	@Override
	public void onSendMail(String email) {
		// An empty address shows nothing and sends nothing.
		if (StringUtils.isNotEmpty(email)) {
			manager.showLoadingMessage(StringResolver.resolve("发送中..."));
			manager.requestPasswordReset(email.trim());
		}
	}

	@Override
	public void onBackToLogin() {
		manager.showLoginPanel();
	}
}
