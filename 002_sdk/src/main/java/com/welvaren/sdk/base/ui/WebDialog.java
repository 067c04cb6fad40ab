package com.welvaren.sdk.base.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A full-screen dialog with a title bar and a WebView that opens a page (the pay sites) inside
 * the app.
 */
public class WebDialog {

	private Context context;
	private String url;
	private DialogInterface.OnDismissListener listener;
	private WebViewClient client;
	private Dialog dialog;
	private WebView webView;

	/**
	 * listener, when not null, runs when the dialog closes; client, when null, is a plain
	 * WebViewClient, so that links open inside the dialog.
	 */
	public WebDialog(Context context, String url, DialogInterface.OnDismissListener listener, WebViewClient client) {
		this.context = context;
		this.url = url;
		this.listener = listener;
		this.client = client;
	}

	/**
	 * Uses title as both the tag and the bar text, and passes a null client, so links open in the
	 * dialog.
	 */
	public static void show(Context context, String url, String title, DialogInterface.OnDismissListener listener) {
		new WebDialog(context, url, listener, null).show(title, title);
	}

	/**
	 * Shows the dialog and loads the page. tag names the page (in the log, and in the bar when
	 * title is empty).
	 */
	public void show(String tag, String title) {
		Log.i("sdk", "WebDialog " + tag + ": " + url);
		// Initialised first so that the dp() sizes below come from this context.
		DensityUtil.init(context);
		dialog = DialogFactory.create(context);

		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);

		LinearLayout bar = new LinearLayout(context);
		bar.setOrientation(LinearLayout.HORIZONTAL);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		bar.setBackgroundColor(0xFF333333);
		TextView titleView = new TextView(context);
		titleView.setTextColor(Color.WHITE);
		titleView.setTextSize(18);
		titleView.setPadding(DensityUtil.dp(12), 0, 0, 0);
		titleView.setSingleLine(true);
		titleView.setText(title == null || title.length() == 0 ? tag : title);
		// Width 0 with weight 1 gives the title all the width the 48 dp close button leaves.
		bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		Button closeButton = new Button(context);
		closeButton.setText("X");
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissing runs the listener set below, which destroys the WebView before the
				// caller's listener runs.
				dialog.dismiss();
			}
		});
		bar.addView(closeButton, new LinearLayout.LayoutParams(DensityUtil.dp(48), DensityUtil.dp(48)));
		root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp(48)));

		webView = new WebView(context);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		webView.setWebViewClient(client != null ? client : new WebViewClient());
		// Height 0 with weight 1 lets the page fill everything under the 48 dp bar.
		root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

		dialog.setContentView(root);
		// Set before the page loads, so a close at any point still destroys the view.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				// Each show() builds a new dialog and WebView, so the same WebDialog can be shown
				// again after this.
				webView.destroy();
				if (listener != null) {
					listener.onDismiss(d);
				}
			}
		});
		webView.loadUrl(url);
		dialog.show();
	}
}
