/*
 * Runs the automatic game and SDK checks of NetDiagnostics from the application context, with no
 * dialog, and reads each stage's record from the backend through NetCheckDialogTest.report. report
 * waits up to 90 seconds for each kind. Each test starts the backend and loads ServerConfig first,
 * and stops the backend afterwards.
 */
package com.welvaren.sdk.base.netcheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.welvaren.sdk.ServerConfig;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.backend.Backend;

/** The automatic check: DNS, HTTP, ping and traceroute of a host and of the reference host, each reported. */
@RunWith(RobolectricTestRunner.class)
public class NetDiagnosticsTest {
	private Backend backend;

	@Before
	public void setUp() throws Exception {
		backend = Backend.start(null);
		ServerConfig.load();
	}

	@After
	public void tearDown() {
		Backend.stop();
	}

	@Test
	public void gameCheckReportsEveryStageOnceInFiveMinutes() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		NetDiagnostics.getInstance().runGameCheck(context, "127.0.0.1");

		JSONObject dns = NetCheckDialogTest.report(backend, "DNS");
		// A game check on a host that resolves records type 1 and target 1; the SDK test below
		// shows target 0 when the host does not resolve.
		assertEquals(1, dns.getInt("type"));
		assertEquals(1, dns.getInt("target"));
		assertEquals("127.0.0.1", dns.getString("host"));
		assertEquals(HostResolver.PROCEED, dns.getString("host_status"));
		JSONObject curl = NetCheckDialogTest.report(backend, "CURL");
		assertEquals("1", curl.getString("host_status"));
		assertEquals("1", curl.getString("ref_status"));
		JSONObject ping = NetCheckDialogTest.report(backend, "PING");
		assertEquals("0% ", ping.getString("host_path"));
		JSONObject trace = NetCheckDialogTest.report(backend, "TRACEROUTE");
		assertEquals("127.0.0.1;", trace.getString("host_path"));
		assertEquals("127.0.0.1;", trace.getString("ref_path"));

		// Posts are counted after all four stages have arrived; the second run, made right away
		// with the same host, must leave that count unchanged after a second of idling.
		int posts = backend.received("sdk/netcheck/report").size();
		NetDiagnostics.getInstance().runGameCheck(context, "127.0.0.1");
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(posts, backend.received("sdk/netcheck/report").size());
	}

	@Test
	public void sdkCheckStopsAfterDnsWhenTheHostDoesNotResolve() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// An empty host: DNS records host_status "0" and target 0, while the reference host still
		// resolves.
		NetDiagnostics.getInstance().runSdkCheck(context, "");

		JSONObject dns = NetCheckDialogTest.report(backend, "DNS");
		assertEquals(0, dns.getInt("target"));
		assertEquals("0", dns.getString("host_status"));
		assertEquals(HostResolver.PROCEED, dns.getString("ref_status"));
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(backend.received("").isEmpty());
	}

	@Test
	public void aHostThatPingCannotReachIsTracedOnce() throws Exception {
		// the HTTP stage fetches a URL; ping takes no URL and fails
		NetDiagnostics.getInstance().runGameCheck(RuntimeEnvironment.getApplication(), backend.baseUrl());
		NetCheckDialogTest.report(backend, "TRACEROUTE");
		// The three-second pause leaves time for a second traceroute to be posted if one were
		// sent.
		Thread.sleep(3000);
		shadowOf(Looper.getMainLooper()).idle();
		int traces = 0;
		for (Backend.Request post : backend.received("sdk/netcheck/report")) {
			// Each post's data is JSON text; splitting on the quoted word TRACEROUTE and
			// subtracting one counts its records, so a post holding two gives three pieces and
			// adds 2.
			traces += post.param("data").split("\"TRACEROUTE\"").length - 1;
		}
		assertEquals(1, traces);
	}
}
