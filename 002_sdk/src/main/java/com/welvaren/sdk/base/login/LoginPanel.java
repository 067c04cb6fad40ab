package com.welvaren.sdk.base.login;

import android.content.Context;
import android.view.View;

/**
 * A page of the login dialog: a view that LoginManager swaps in its page container, and the page
 * that was showing before it, for going back.
 */
public abstract class LoginPanel {

	protected Context context;
	protected View view;
	/**
	 * Null until a caller sets it.
	 */
	private LoginPanel previousPanel;

	public LoginPanel(Context context) {
		this.context = context;
	}

	public View getView() {
		return view;
	}

	public void setPreviousPanel(LoginPanel panel) {
		previousPanel = panel;
	}

	public LoginPanel getPreviousPanel() {
		return previousPanel;
	}

	/**
	 * GONE, not INVISIBLE, so hidden views take no room in their layouts.
	 */
	static void setVisible(View view, boolean visible) {
		view.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
}
