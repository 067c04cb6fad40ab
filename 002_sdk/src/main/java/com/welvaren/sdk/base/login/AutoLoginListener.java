package com.welvaren.sdk.base.login;

/**
 * Buttons of the welcome-back / bind page (AccountBindPanel).
 */
public interface AutoLoginListener {

	/** Enter the game with the account shown (the skip button in the guest modes). */
	void onEnterGame();

	/**
	 * Choose another account instead of the one shown.
	 */
	void onSwitchAccount();

	void onBindFacebook();

	void onBindGoogle();

	/** Bind the guest to a new named account. */
	void onBindRegister();
}
