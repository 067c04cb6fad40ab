/*
 * Builds the whole diagnostic screen in one constructor and shows it through a static Dialog. The
 * constructor also sets the static appContext that the checks, saved results and reports read.
 * Each start method resets the NetConfig flags or buffer for its stage, then starts worker threads
 * or posts runnables. Results come back through the handler, which runs on the UI thread. The
 * report methods turn a finished ping, traceroute or port stage into a ReportSender record and
 * submit it. Tabs swap one panel into contentLayout at a time, and selectTab keeps the text that
 * the copy button copies.
 */
package com.welvaren.sdk.base.netcheck;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * The network check dialog: tabs for home, ping, traceroute, telnet, download speed and DNS, the host
 * (or URL) and port inputs, the buttons that start each check and a panel per result, all built in
 * code. The checks run on worker threads and hand their results to the NetCheckHandler.
 */
public class NetCheckDialog {
	/**
	 * Unselected tabs get this grey background with black text; the selected tab gets
	 * TAB_SELECTED_COLOR with white text.
	 */
	static final int TAB_COLOR = 0xFFDDDDDD;
	static final int TAB_SELECTED_COLOR = 0xFF2E6DB4;

	/**
	 * Both are static, so building a second dialog replaces the context and Dialog of the first.
	 */
	static Context appContext;
	static Dialog resultDialog;

	View homeTab, pingTab, traceTab, telnetTab, speedTab, dnsTab;
	View homePanel, pingPanel, tracePanel, telnetPanel, speedPanel, dnsPanel;
	ViewGroup contentLayout;
	View startPingButton, startTraceButton, startTelnetButton, startSpeedButton, checkAllButton, startDnsButton,
			closeButton;
	EditText hostInput, portInput;
	TextView pingText, traceText, telnetText, speedText, dnsText, ipText;
	/** The copy button, shown once a check has a result. */
	View copyButton;
	ProgressDialog progressDialog;
	Handler handler;
	DialogInterface.OnKeyListener backKeyListener;
	long lastBackPressTime;
	/**
	 * Emptied at the start of each traceroute.
	 */
	String traceBuffer = "";
	/** The result text of the selected tab, which the copy button copies. */
	TextView selectedText;
	/**
	 * Set by startSpeedTest; showDownloadProgress measures elapsed time from it.
	 */
	private long speedStartTime;

	/** Opens the network check dialog on the activity; call it on the UI thread. */
	public static NetCheckDialog show(Activity activity) {
		NetCheckDialog netCheck = new NetCheckDialog(activity);
		// The constructor assigns resultDialog, so it is shown only after construction.
		resultDialog.show();
		return netCheck;
	}

	NetCheckDialog(Activity activity) {
		// This is assigned first because later checks, saveResult and the reports read this static
		// context.
		appContext = activity;
		handler = new NetCheckHandler(this);
		backKeyListener = new BackKeyListener(this);
		NetCheckClickListener listener = new NetCheckClickListener(this);

		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		int pad = dp(activity, 8);
		root.setPadding(pad, pad, pad, pad);

		LinearLayout inputs = row(activity, root);
		hostInput = new EditText(activity);
		hostInput.setHint("host, ip or download url");
		hostInput.setSingleLine(true);
		// With width 0 and weights 3 and 1, the host input takes three quarters of the row and the
		// port input one quarter.
		inputs.addView(hostInput, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 3));
		portInput = new EditText(activity);
		portInput.setHint("port");
		portInput.setSingleLine(true);
		portInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		inputs.addView(portInput, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

		LinearLayout checks = row(activity, root);
		startPingButton = button(activity, checks, "Ping", listener);
		startTraceButton = button(activity, checks, "Trace", listener);
		startTelnetButton = button(activity, checks, "Telnet", listener);
		startSpeedButton = button(activity, checks, "Speed", listener);
		startDnsButton = button(activity, checks, "DNS", listener);
		LinearLayout actions = row(activity, root);
		checkAllButton = button(activity, actions, "Check all", listener);
		copyButton = button(activity, actions, "Copy", new View.OnClickListener() {
			public void onClick(View v) {
				if (selectedText != null) {
					new ClipboardDialog(appContext, selectedText.getText().toString()).show();
				}
			}
		});
		// Hidden until a tab with result text is selected or a DNS result arrives.
		copyButton.setVisibility(View.GONE);
		closeButton = button(activity, actions, "Close", listener);

		LinearLayout tabs = row(activity, root);
		homeTab = tab(activity, tabs, "Home", listener);
		pingTab = tab(activity, tabs, "Ping", listener);
		traceTab = tab(activity, tabs, "Trace", listener);
		telnetTab = tab(activity, tabs, "Telnet", listener);
		speedTab = tab(activity, tabs, "Speed", listener);
		dnsTab = tab(activity, tabs, "DNS", listener);

		contentLayout = new LinearLayout(activity);
		// Height 0 with weight 1 gives the content area all the height left under the rows.
		root.addView(contentLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		TextView help = new TextView(activity);
		help.setText("Enter a host or ip (and a port for telnet, a url for speed), then start a check.");
		homePanel = help;
		pingText = new TextView(activity);
		pingPanel = panel(activity, pingText);
		traceText = new TextView(activity);
		tracePanel = panel(activity, traceText);
		telnetText = new TextView(activity);
		telnetPanel = panel(activity, telnetText);
		speedText = new TextView(activity);
		ipText = new TextView(activity);
		speedPanel = panel(activity, speedText, ipText);
		dnsText = new TextView(activity);
		dnsPanel = panel(activity, dnsText);
		// Highlights Home and hides the copy button, because Home has no text. It also empties
		// contentLayout, so the home panel is added after it.
		selectTab(homeTab, null);
		contentLayout.addView(homePanel);

		resultDialog = new Dialog(activity);
		resultDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		resultDialog.setContentView(root);
		resultDialog.setOnDismissListener(new DialogDismissListener(this));
		// setLayout runs only when the window exists; it makes the dialog fill the screen.
		if (resultDialog.getWindow() != null) {
			resultDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		}
	}

	private static int dp(Context context, int dp) {
		// Rounds to the nearest pixel; for example, 8 dp at density 1.33 gives 10.64 + 0.5, which
		// is cast to 11.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	private static LinearLayout row(Context context, LinearLayout parent) {
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		parent.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return row;
	}

	private static View button(Context context, LinearLayout parent, String text, View.OnClickListener listener) {
		Button button = new Button(context);
		button.setText(text);
		button.setAllCaps(false);
		// The horizontal padding is zeroed so that five labels fit in equal-weight buttons.
		button.setPadding(0, button.getPaddingTop(), 0, button.getPaddingBottom());
		button.setOnClickListener(listener);
		parent.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		return button;
	}

	private static View tab(Context context, LinearLayout parent, String text, View.OnClickListener listener) {
		TextView tab = new TextView(context);
		tab.setText(text);
		tab.setGravity(android.view.Gravity.CENTER);
		tab.setPadding(0, dp(context, 8), 0, dp(context, 8));
		tab.setOnClickListener(listener);
		parent.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		return tab;
	}

	/**
	 * Wraps one or more texts in a scrolling column; the speed panel passes two texts, the speed
	 * and the server address.
	 */
	private static View panel(Context context, TextView... texts) {
		ScrollView scroll = new ScrollView(context);
		LinearLayout column = new LinearLayout(context);
		column.setOrientation(LinearLayout.VERTICAL);
		for (TextView text : texts) {
			text.setTextColor(Color.BLACK);
			text.setTextIsSelectable(true);
			column.addView(text);
		}
		scroll.addView(column);
		scroll.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		return scroll;
	}

	/** Highlights the tab, empties the content area for the caller's panel and remembers its text. */
	void selectTab(View tab, TextView text) {
		// Only tabs listed here are recoloured.
		View[] tabs = {homeTab, pingTab, traceTab, telnetTab, speedTab, dnsTab};
		for (View t : tabs) {
			t.setBackgroundColor(t == tab ? TAB_SELECTED_COLOR : TAB_COLOR);
			((TextView) t).setTextColor(t == tab ? Color.WHITE : Color.BLACK);
		}
		// The caller adds its own panel after this.
		contentLayout.removeAllViews();
		selectedText = text;
		// The copy button shows only when the text exists and is non-empty; null, as for Home,
		// hides it.
		copyButton.setVisibility(text != null && text.getText().length() > 0 ? View.VISIBLE : View.GONE);
	}

	/** Keeps a check's result text in the prefs "NetWork_Check", for "Check all". */
	void saveResult(String key, String value) {
		// commit writes synchronously on the calling thread, and a later save under the same key
		// replaces the earlier value.
		appContext.getSharedPreferences("NetWork_Check", Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	/** Probes the port on the typed host and on the reference host. */
	void startPortProbe(int port) {
		// The host is read before the threads start, so both probes and reportPort use the same
		// value.
		NetConfig.host = hostInput.getText().toString();
		// Each flag is reset so this run's two probes start out not done and not yet reported.
		NetConfig.hostPortDone = false;
		NetConfig.googlePortDone = false;
		NetConfig.portReported = false;
		// The two probes run at the same time on separate threads.
		new PortProbeThread(this, port).start();
		new GoogleProbeThread(this, port).start();
	}

	void reportPort(int port) {
		// Each side sends its port result in two fields, with the port number as the third.
		ReportSender.addRecord(appContext, 0, 0, "TELNET", NetConfig.host, NetConfig.referenceHost(), NetConfig.clientInfo,
				NetConfig.hostPortResult, NetConfig.hostPortResult, String.valueOf(port),
				NetConfig.googlePortResult, NetConfig.googlePortResult, String.valueOf(port));
		ReportSender.submit(appContext);
	}

	/** Pings the host and the reference host, one after the other (the pings share one executor). */
	void startPing() {
		NetConfig.hostPingDone = false;
		NetConfig.googlePingDone = false;
		NetConfig.pingReported = false;
		handler.post(new HostPingRunnable(this));
		handler.post(new GooglePingRunnable(this));
	}

	void startTraceroute() {
		NetConfig.host = hostInput.getText().toString();
		// Emptied so a new trace does not add to the last one's output.
		traceBuffer = "";
		new HostTracerouteThread(this).start();
	}

	void startGoogleTraceroute() {
		new GoogleTracerouteThread(this).start();
	}

	/** Starts the clock for the download and looks up the server's address. */
	void startSpeedTest() {
		// Speeds shown by showDownloadProgress count from this call.
		speedStartTime = System.currentTimeMillis();
		// Clears the previous run's speed and address.
		speedText.setText("");
		ipText.setText("");
		new ServerIpResolver(this, hostInput.getText().toString()).start();
	}

	/** Shows the addresses of the typed host and of the reference host. */
	void startDnsTest() {
		// The host is read here, on the UI thread, before the worker starts.
		final String host = hostInput.getText().toString();
		new Thread() {
			public void run() {
				// Both lookups run one after the other on the worker, because Android forbids
				// network access on the main thread.
				final String text = lookup(host) + "\n" + lookup(NetConfig.referenceHost());
				// Handed back through the handler, because views may only be changed on the UI
				// thread.
				handler.post(new Runnable() {
					public void run() {
						dnsText.setText(text);
						dnsText.setVisibility(View.VISIBLE);
						copyButton.setVisibility(View.VISIBLE);
					}
				});
			}
		}.start();
	}

	static String lookup(String host) {
		try {
			// lookup never throws: any failure, such as an empty host rejected by addresses,
			// becomes the failure text.
			return "DNS:  " + host + "\n" + new HostResolver().addresses(host);
		} catch (Exception e) {
			return "DNS:  " + host + "\nDNS failed :maybe the host unreachable\n";
		}
	}

	void reportPing() {
		ReportSender.addRecord(appContext, 0, 0, "PING", NetConfig.host, NetConfig.referenceHost(), NetConfig.clientInfo,
				NetConfig.hostPingResult, NetConfig.hostPingLoss, NetConfig.hostPingAvg,
				NetConfig.googlePingResult, NetConfig.googlePingLoss, NetConfig.googlePingAvg);
		ReportSender.submit(appContext);
	}

	void reportTraceroute() {
		ReportSender.addRecord(appContext, 0, 0, "TRACEROUTE", NetConfig.host, NetConfig.referenceHost(), NetConfig.clientInfo,
				NetConfig.hostTraceResult, NetConfig.hostTraceInfo, NetConfig.hostTraceStats,
				NetConfig.googleTraceResult, NetConfig.googleTraceInfo, NetConfig.googleTraceStats);
		ReportSender.submit(appContext);
	}

	/** Download progress (message 3: arg1 bytes so far, arg2 bytes in all) and the speed so far. */
	void showDownloadProgress(Message msg) {
		// The floor of 1 ms avoids dividing by zero when progress arrives in the same millisecond
		// as the start.
		long millis = Math.max(1, System.currentTimeMillis() - speedStartTime);
		// The 1000L keeps the product in long, since an int would overflow past about 2 MB. For
		// example, 2,048,000 bytes after 2000 ms gives 2,048,000,000 / 1024 / 2000 = 1000 KB/s.
		long kbPerSecond = msg.arg1 * 1000L / 1024 / millis;
		speedText.setVisibility(View.VISIBLE);
		speedText.setText("Download Test:  " + hostInput.getText().toString() + "\nSpeed:  " + kbPerSecond + " KB/s\n"
				+ msg.arg1 + " / " + msg.arg2 + " bytes");
	}

	/** Shows the server address that ServerIpResolver found on its thread. */
	void showIp(final String text) {
		// Posted because ServerIpResolver calls this from its own thread.
		handler.post(new Runnable() {
			public void run() {
				ipText.setText(text);
			}
		});
	}
}
