package com.welvaren.sdk.base.login;

import android.view.View;
import android.view.animation.Animation;

/**
 * End of a page slide: page switching is allowed again and the page that slid out is hidden.
 */
class AnimationEndListener implements Animation.AnimationListener {

	final LoginManager manager;
	final View origin;
	final View dest;

	AnimationEndListener(LoginManager manager, View origin, View dest) {
		this.manager = manager;
		this.origin = origin;
		this.dest = dest;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Clearing animating lets the next page switch start.
		manager.animating = false;
		// Hidden only once the slide ends, so the page stays visible while it slides out.
		origin.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
