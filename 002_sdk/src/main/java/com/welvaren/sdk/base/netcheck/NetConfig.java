package com.welvaren.sdk.base.netcheck;

import android.os.Build;

import java.net.URI;

/**
 * State shared by the network check dialog and the automatic diagnostics: the targets, each stage's
 * results and the done/reported flags that join the two sides of every stage.
 */
public class NetConfig {
	/** The setting that points the SDK's server calls, and the reference host, at another server. */
	static final String SETTING = "welvaren.server";
	/** The host that every check is compared with, when the setting is not given. */
	static final String DEFAULT_REFERENCE_HOST = "google.com";
	/** A stored result equal to this counts as none. */
	static final String unsetValue = "";
	/** Sent as the rtt of the DNS and CURL records, which have none. */
	static String placeholder = "-";
	/**
	 * Fixed when the class loads: "android", the OS release and the device model, separated by
	 * single spaces.
	 */
	static String clientInfo = "android " + Build.VERSION.RELEASE + " " + Build.MODEL;
	static String host;

	/**
	 * A stored result equal to unsetValue counts as no result.
	 */
	static String dnsHostResult, dnsGoogleResult, curlHostResult, curlGoogleResult;
	static String pingHostStatus, pingHostPath, pingHostRtt, pingGoogleStatus, pingGooglePath, pingGoogleRtt;
	static String traceHostStatus, traceHostPath, traceHostRtt, traceGoogleStatus, traceGooglePath, traceGoogleRtt;
	static String hostPingResult, hostPingLoss, hostPingAvg, googlePingResult, googlePingLoss, googlePingAvg;
	static String hostTraceResult, hostTraceInfo, hostTraceStats, googleTraceResult, googleTraceInfo, googleTraceStats;
	static String hostPortResult, googlePortResult;

	/**
	 * Static and false at first; once set, a flag keeps its value across runs until something sets
	 * it back, so a stage reports at most once until then.
	 */
	static boolean dnsHostDone, dnsGoogleDone, dnsReported;
	static boolean curlHostDone, curlGoogleDone, curlReported;
	static boolean pingHostDone, pingGoogleDone, hostPingDone, googlePingDone, pingReported;
	static boolean hostPortDone, googlePortDone, portReported;

	/** The reference host: the setting's host when it is given, else google.com. */
	public static String referenceHost() {
		// Read on every call, so a change to the system property applies to the next check.
		String server = System.getProperty(SETTING);
		if (server != null && server.length() > 0) {
			try {
				// getHost gives null for a string without a scheme, such as "example.com", and
				// that case falls back to the default host.
				String host = new URI(server).getHost();
				if (host != null) {
					return host;
				}
			} catch (Exception e) {
				// A server value that cannot be parsed also falls back to the default host.
				e.printStackTrace();
			}
		}
		return DEFAULT_REFERENCE_HOST;
	}
}
