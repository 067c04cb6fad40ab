package com.welvaren.sdk.base.login;

import com.welvaren.sdk.base.database.UserSession;

import java.util.ArrayList;

/**
 * Events of the login form pages (LoginFormPanel) other than the submit, back and close buttons,
 * which go to the panel's View.OnClickListener.
 */
public interface PanelListener {

	/** The saved accounts that the login page lists (UserSession items): LoginManager.getAccountList(). */
	ArrayList getAccountList();

	/** A saved account was picked from the list; its name is already in the name field. */
	void onAccountSelected(UserSession account);

	/** The delete mark of a saved account was tapped; the panel has already dropped its row. */
	void onAccountDeleted(String username);

	/**
	 * Reachable from the login and tip pages, where the register entry shows.
	 */
	void onRegister();

	void onForgotPassword();

	/**
	 * The Facebook and Google entries show on the login and bind pages. The guest entry shows only
	 * on the login page.
	 */
	void onFacebookLogin();

	void onGoogleLogin();

	void onGuestLogin();
}
