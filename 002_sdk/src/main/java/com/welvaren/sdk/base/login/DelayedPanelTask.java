package com.welvaren.sdk.base.login;

import android.view.View;

/**
 * Shows a panel's view in the page container a moment later (posted by postPanelTask).
 */
class DelayedPanelTask implements Runnable {

	final LoginManager manager;
	final LoginPanel panel;

	DelayedPanelTask(LoginManager manager, LoginPanel panel) {
		this.manager = manager;
		this.panel = panel;
	}

	@Override
	public void run() {
		View view = panel.getView();
		// A view is added only if it has no parent and a container exists. It is made visible
		// either way.
		if (manager.pageContainer != null && view.getParent() == null) {
			manager.pageContainer.addView(view);
		}
		view.setVisibility(View.VISIBLE);
	}
}
