package com.welvaren.sdk.base.login;

import android.app.Activity;

import com.welvaren.sdk.StringResolver;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.database.UserSession;
import com.welvaren.sdk.base.util.StringUtils;

import java.util.ArrayList;

/**
 * The login form's account list and its register, password, Facebook, Google and guest entries.
 */
class PanelListenerImpl implements PanelListener {

	final LoginManager manager;

	PanelListenerImpl(LoginManager manager) {
		this.manager = manager;
	}

	@Override
	public ArrayList getAccountList() {
		return manager.getAccountList();
	}

	/**
	 * An account that still has its auto-login string logs in at once; one kept without it (after a
	 * logout) only fills the form, which the panel does.
	 */
	@Override
	public void onAccountSelected(UserSession account) {
		// A null account, or one whose auto-login string is null, empty or "0", does nothing here
		// and is left to the panel.
		if (account != null && StringUtils.isNotEmpty(account.autoStr) && !"0".equals(account.autoStr)) {
			manager.autoLogin(account, false, false);
		}
	}

	@Override
	public void onAccountDeleted(String username) {
		manager.removeAccountByName(username);
		// The flag is cleared after the name is removed, so the cached list counts as not loaded.
		manager.accountListLoaded = false;
	}

	@Override
	public void onRegister() {
		manager.showRegisterPanel();
	}

	@Override
	public void onForgotPassword() {
		manager.showPasswordPanel();
	}

	@Override
	public void onFacebookLogin() {
		// The code is stored before the sign-in starts. The cast below needs appContext to be an
		// Activity.
		LoginManager.facebookRequestCode = 5;
		// The earlier Facebook session is ended before the new sign-in.
		WelvarenSDK.getInstance().facebookLogout();
		WelvarenSDK.getInstance().facebookSignIn((Activity) LoginManager.appContext,
				LoginManager.facebookRequestCode);
	}

	@Override
	public void onGoogleLogin() {
		LoginManager.googleRequestCode = 6;
		WelvarenSDK.getInstance().googleSignOut();
		WelvarenSDK.getInstance().googleSignInAccount((Activity) LoginManager.appContext);
	}

	@Override
	public void onGuestLogin() {
		// The loading message goes up before the request. TempUserCallback hides it on every
		// reply.
		manager.showLoadingMessage(StringResolver.resolve("登录中..."));
		manager.initTempUser();
	}
}
