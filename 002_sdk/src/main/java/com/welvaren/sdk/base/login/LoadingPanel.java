/*
 * Builds a full-size overlay with a centred box that holds a progress spinner and a text label,
 * and shows or hides it through LoginPanel.setVisible. Each show replaces the label text; hide
 * leaves the text as it was.
 */
package com.welvaren.sdk.base.login;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welvaren.sdk.base.ui.DensityUtil;

/**
 * A spinner with a text, drawn over the pages while a request runs.
 */
public class LoadingPanel extends LoginPanel {

	private TextView labelView;

	public LoadingPanel(Context context) {
		super(context);
		FrameLayout frame = new FrameLayout(context);
		frame.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		// Half-transparent black over the page, which also takes the taps meant for it.
		frame.setBackgroundColor(0x88000000);
		frame.setClickable(true);
		LinearLayout box = new LinearLayout(context);
		box.setOrientation(LinearLayout.VERTICAL);
		box.setGravity(Gravity.CENTER);
		int padding = DensityUtil.dp(16.0F);
		box.setPadding(padding, padding, padding, padding);
		box.setBackgroundDrawable(LoginTheme.box(LoginTheme.backgroundColor, LoginTheme.borderColor));
		box.addView(new ProgressBar(context));
		labelView = LoginTheme.text(context, "", 14.0F);
		box.addView(labelView);
		// WRAP_CONTENT with Gravity.CENTER keeps the box at its own size in the middle, while the
		// frame around it fills the container.
		frame.addView(box, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		// The overlay starts hidden, so it covers the page only after show is called.
		frame.setVisibility(android.view.View.GONE);
		view = frame;
	}

	public void show(String label) {
		labelView.setText(label);
		setVisible(view, true);
	}

	public void hide() {
		setVisible(view, false);
	}
}
