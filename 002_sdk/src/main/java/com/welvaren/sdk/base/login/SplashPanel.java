package com.welvaren.sdk.base.login;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A plain cover over the pages. It is added to the overlay hidden.
 */
public class SplashPanel extends LoginPanel {

	public SplashPanel(Context context) {
		super(context);
		FrameLayout frame = new FrameLayout(context);
		frame.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		frame.setBackgroundColor(LoginTheme.backgroundColor);
		// Hidden from the start, so adding it covers nothing until it is made visible.
		frame.setVisibility(View.GONE);
		view = frame;
	}
}
