/*
 * Opens the network check dialog on a Robolectric activity against a backend running locally. For
 * each check button, a test types a host, clicks the button, then waits for either the uploaded
 * report or the output text. Each test starts the backend and reloads ServerConfig before showing
 * the dialog, and stops the backend afterwards. The static helpers waitFor and report are also
 * used by NetDiagnosticsTest. Results are checked in three places: the records posted to
 * sdk/netcheck/report, the dialog's text views and panel layout, and the NetWork_Check shared
 * preferences.
 */
package com.welvaren.sdk.base.netcheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.welvaren.sdk.ServerConfig;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import android.os.Environment;

import standin.backend.Backend;

/** The network check dialog's checks, run against the stand-in backend on loopback. */
@RunWith(RobolectricTestRunner.class)
public class NetCheckDialogTest {
	private Backend backend;
	private NetCheckDialog dialog;

	@Before
	public void setUp() throws Exception {
		// The backend is running before the dialog exists, so every report a check posts lands in
		// this instance.
		backend = Backend.start(null);
		ServerConfig.load();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		dialog = NetCheckDialog.show(activity);
	}

	@After
	public void tearDown() {
		Backend.stop();
	}

	/**
	 * Polls until done returns true or millis have passed, sleeping 50 ms between rounds. Each
	 * round idles the main looper first, so posted UI updates and callbacks run before the check.
	 * On timeout the test fails instead of returning.
	 */
	static void waitFor(Callable<Boolean> done, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call()) {
				return;
			}
			Thread.sleep(50);
		}
		fail("timed out");
	}

	/** The first uploaded record of the kind (waiting for it). */
	static JSONObject report(final Backend backend, final String kind) throws Exception {
		// A one-element array lets the anonymous Callable hand its match back, since it can only
		// capture effectively final locals.
		final JSONObject[] found = new JSONObject[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// Every poll rescans all posts from the start; each post's data parameter is a
				// JSON array of records, and the first record whose kind matches is returned.
				List<Backend.Request> posts = backend.received("sdk/netcheck/report");
				for (Backend.Request post : posts) {
					JSONArray records = new JSONArray(post.param("data"));
					for (int i = 0; i < records.length(); i++) {
						if (kind.equals(records.getJSONObject(i).getString("kind"))) {
							found[0] = records.getJSONObject(i);
							return true;
						}
					}
				}
				return false;
			}
		}, 90000);
		return found[0];
	}

	private String stored(String key) {
		// A missing key gives an empty string, so a later contains or startsWith check fails as an
		// assertion instead of with a null.
		return NetCheckDialog.appContext.getSharedPreferences("NetWork_Check", 0).getString(key, "");
	}

	@Test
	public void pingShowsTheOutputStoresAndReportsBothPings() throws Exception {
		dialog.hostInput.setText("127.0.0.1");
		dialog.startPingButton.performClick();
		JSONObject record = report(backend, "PING");
		assertEquals("127.0.0.1", record.getString("host"));
		// For PING the host_path field holds "0% " with its trailing space, not a hop list as in
		// the traceroute record.
		assertEquals("0% ", record.getString("host_path"));
		assertTrue(record.getString("host_status").contains("64 bytes"));
		assertFalse(record.getString("ref_rtt").isEmpty());
		assertTrue(dialog.pingText.getText().toString().contains("did:"));
		// The full ping output is stored under the key PING; icmp_seq=10 shows that at least ten
		// probes are in it.
		assertTrue(stored("PING").contains("icmp_seq=10"));
		// Running a check puts its panel as the first child of contentLayout.
		assertEquals(dialog.pingPanel, dialog.contentLayout.getChildAt(0));
	}

	@Test
	public void tracerouteShowsTheHopsThenTracesTheReferenceAndReports() throws Exception {
		dialog.hostInput.setText("127.0.0.1");
		dialog.startTraceButton.performClick();
		JSONObject record = report(backend, "TRACEROUTE");
		// On loopback the trace takes one hop, so both the host path and the reference path are
		// one address followed by a semicolon.
		assertEquals("127.0.0.1;", record.getString("host_path"));
		assertEquals("127.0.0.1;", record.getString("ref_path"));
		assertTrue(dialog.traceText.getText().toString().contains("1  127.0.0.1  time="));
		assertTrue(stored("TRACEROUTE").startsWith("traceroute to 127.0.0.1"));
	}

	@Test
	public void aHostThatDoesNotResolveKeepsItsFailureInTheTrace() throws Exception {
		dialog.hostInput.setText("nosuchhost.invalid");
		dialog.startTraceButton.performClick();
		report(backend, "TRACEROUTE");
		String text = dialog.traceText.getText().toString();
		// The failed host's lines are kept, and the reference trace starts right after them in the
		// same text.
		assertTrue(text, text.startsWith("traceroute to nosuchhost.invalid, 65 hops max\n"
				+ "Traceroute failed :maybe the host unreachable\ntraceroute to 127.0.0.1"));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void theCheckButtonsShowTheirLabelsWhole() {
		shadowOf(Looper.getMainLooper()).idle();
		View[] checks = {dialog.startPingButton, dialog.startTraceButton, dialog.startTelnetButton, dialog.startSpeedButton,
				dialog.startDnsButton};
		for (View check : checks) {
			assertEquals(((TextView) check).getText().toString(), 1, ((TextView) check).getLineCount());
		}
	}

	@Test
	public void telnetProbesThePortAndCheckAllShowsTheStoredResults() throws Exception {
		// Before any check has stored a result, check-all only shows a "no data" toast and leaves
		// the home panel in place.
		dialog.checkAllButton.performClick();
		assertEquals("no data", ShadowToast.getTextOfLatestToast());
		assertEquals(dialog.homePanel, dialog.contentLayout.getChildAt(0));

		int port = Integer.parseInt(backend.baseUrl().replaceAll(".*:(\\d+)/", "$1"));
		dialog.hostInput.setText("127.0.0.1");
		dialog.portInput.setText(String.valueOf(port));
		dialog.startTelnetButton.performClick();
		JSONObject record = report(backend, "TELNET");
		// Status "1" is recorded for both the host and the reference, since both connect.
		assertEquals("1", record.getString("host_status"));
		assertEquals("1", record.getString("ref_status"));
		String text = "Telnet:  127.0.0.1  port  " + port + "  ok";
		assertEquals(text, dialog.telnetText.getText().toString());

		// The text view is cleared first, so check-all must refill it from the stored result: the
		// telnet line, then a did: line, with the telnet panel in front.
		dialog.telnetText.setText("");
		dialog.homeTab.performClick();
		dialog.checkAllButton.performClick();
		assertTrue(dialog.telnetText.getText().toString().startsWith(text + "\ndid:"));
		assertEquals(dialog.telnetPanel, dialog.contentLayout.getChildAt(0));
	}

	@Test
	public void speedDownloadsTheFileShowsTheServerAndDeletesTheFile() throws Exception {
		// The speed check downloads netcheck/speedtest.tpl from the backend by its full URL.
		dialog.hostInput.setText(backend.baseUrl() + "netcheck/speedtest.tpl");
		dialog.startSpeedButton.performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return dialog.speedText.getText().toString().contains("finish download");
			}
		}, 30000);
		assertTrue(dialog.speedText.getText().toString().contains("Http Code:  200"));
		assertEquals("Server IP:  127.0.0.1", dialog.ipText.getText().toString());
		assertEquals(View.VISIBLE, dialog.copyButton.getVisibility());
		// After the download finishes, the file test.tpl is no longer in external storage.
		assertFalse(new File(Environment.getExternalStorageDirectory(), "test.tpl").exists());
	}

	@Test
	public void dnsShowsTheAddressesOfTheHostAndTheReference() throws Exception {
		dialog.hostInput.setText("localhost");
		dialog.startDnsButton.performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return dialog.dnsText.getText().length() > 0;
			}
		}, 30000);
		String text = dialog.dnsText.getText().toString();
		assertTrue(text, text.startsWith("DNS:  localhost\n127.0.0.1"));
		assertTrue(text, text.contains("DNS:  127.0.0.1\n127.0.0.1"));
		assertEquals(dialog.dnsPanel, dialog.contentLayout.getChildAt(0));
	}
}
