package com.welvaren.sdk.base.login;

import android.view.View;

import com.welvaren.sdk.StringResolver;
import com.welvaren.sdk.base.util.ToastUtils;

/**
 * The submit, back and close buttons of the form pages (LoginFormPanel.ID_*, the panel as their
 * tag). Submit acts by the panel's page: login (type 2), register (type 4), register from the
 * guest (temp bind, type 8), or the register tip, which opens the register page.
 */
class ClickListener implements View.OnClickListener {

	final LoginManager manager;

	ClickListener(LoginManager manager) {
		this.manager = manager;
	}

	@Override
	public void onClick(View v) {
		LoginFormPanel panel = (LoginFormPanel) v.getTag();
		if (panel != null) {
			// Hides the keyboard before any branch. Untagged views have no panel and skip this.
			manager.hideKeyboard(panel.form.inputField);
		}
		if (v.getId() == LoginFormPanel.ID_CLOSE) {
			manager.dismissDialog();
		} else if (v.getId() == LoginFormPanel.ID_BACK) {
			// With no earlier page to return to, back closes the dialog.
			if (!manager.goBackIfPossible()) {
				manager.dismissDialog();
			}
		} else if (v.getId() == LoginFormPanel.ID_SUBMIT && panel != null) {
			// The tip page has no fields, so its button only moves on to the register page.
			if (panel.page == LoginFormPanel.PAGE_REGISTER_TIP) {
				manager.showRegisterPanel();
				return;
			}
			// The name is trimmed and the password is not. Both must pass isLengthValid, which the
			// toast words as 6-32 characters.
			String name = panel.form.inputField.getText().toString().trim();
			String password = panel.form.passwordField.getText().toString();
			if (!manager.isLengthValid(name)
					|| !manager.isLengthValid(password)) {
				ToastUtils.show(LoginManager.appContext,
						StringResolver.resolve("账号和密码须为6-32个字符"));
				return;
			}
			LoginRequest request = new LoginRequest(manager);
			request.username = name;
			request.password = password;
			if (panel.page == LoginFormPanel.PAGE_REGISTER) {
				request.type = 4;
			} else if (panel.page == LoginFormPanel.PAGE_TEMP_BIND) {
				request.type = 8;
				// The bind page needs a current user. Its name is the guest being bound.
				request.tempUserName = manager.getCurrentUser().username;
			} else {
				request.type = 2;
			}
			// Set before the request, so the name is kept whatever the reply.
			LoginManager.prefillUsername = name;
			manager.showLoadingMessage(StringResolver.resolve("登录中..."));
			manager.requestLogin(request);
		}
	}
}
