package com.welvaren.sdk.base.login;

/**
 * LoginManager's bindListener; the bind page's buttons go to AutoLoginListenerImpl.
 */
class AccountBindListenerImpl implements AccountBindListener {

	final LoginManager manager;

	/**
	 * Holds the manager only; it adds no behaviour of its own.
	 */
	AccountBindListenerImpl(LoginManager manager) {
		this.manager = manager;
	}
}
