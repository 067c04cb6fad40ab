/*
 * getInstance keeps one lazily created Plugin, so the button reference lasts across activities.
 * show reuses that button only when it already sits on the given activity's decor view; otherwise
 * it builds and attaches a new one.
 */
package com.welvaren.net;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.welvaren.sdk.StringResolver;
import com.welvaren.sdk.base.database.UserSession;
import com.welvaren.sdk.base.login.LoginManager;

/**
 * The float button over the game: it shows once per activity, and a tap shows the logged-in account.
 */
public class Plugin {

	private static Plugin instance;

	private TextView button;

	public static Plugin getInstance() {
		if (instance == null) {
			instance = new Plugin();
		}
		return instance;
	}

	public void show(final Activity activity, CallbackManager callbackManager) {
		if (activity == null) {
			return;
		}
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		// A button left on another activity's window fails this check and is replaced by a new
		// one.
		if (button != null && button.getParent() == decor) {
			button.setVisibility(View.VISIBLE);
			return;
		}
		button = new TextView(activity);
		button.setText(StringResolver.resolve("帐号"));
		button.setTextColor(Color.WHITE);
		// This is an ARGB value: alpha 0xCC (204 of 255) leaves the background partly see-through.
		button.setBackgroundColor(0xCCFF7800);
		button.setGravity(Gravity.CENTER);
		button.setPadding(24, 16, 24, 16);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UserSession user = LoginManager.getInstance().getCurrentUser();
				new AlertDialog.Builder(activity).setTitle(StringResolver.resolve("帐号"))
						.setMessage(user.username).setPositiveButton(android.R.string.ok, null).show();
			}
		});
		// The button goes straight onto the decor view with FrameLayout params, at the left edge
		// and centred vertically.
		decor.addView(button, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
	}
}
