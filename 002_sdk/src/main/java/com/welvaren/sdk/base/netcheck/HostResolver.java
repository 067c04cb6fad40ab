package com.welvaren.sdk.base.netcheck;

import com.welvaren.xutils.HttpUtils;
import com.welvaren.xutils.http.callback.RequestCallBack;
import com.welvaren.xutils.http.client.HttpRequest.HttpMethod;

import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;

/**
 * The DNS and HTTP stages of the checks: resolves a host name, and fetches a host's home page.
 */
public class HostResolver {
	/** The DNS result that lets the diagnostics go on to the HTTP stage; a failed lookup gives "0". */
	public static String PROCEED = "1";

	/**
	 * Stays "0" unless the lookup succeeds. A null callback is allowed, and the lookup still runs.
	 */
	public void resolve(String host, ResolveCallback cb) {
		String result = "0";
		try {
			addresses(host);
			result = PROCEED;
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (cb != null) {
			cb.onResolved(result);
		}
	}

	/**
	 * The addresses of a host, or of the host part of a URL (a value containing "http"), one a line.
	 */
	String addresses(String host) throws Exception {
		// A null host becomes empty and ends in UnknownHostException.
		String name = host == null ? "" : host.trim();
		if (name.contains("http")) {
			name = new URL(name).getHost();
		}
		if (name.length() == 0) {
			throw new UnknownHostException("no host");
		}
		StringBuilder text = new StringBuilder();
		for (InetAddress address : InetAddress.getAllByName(name)) {
			text.append(address.getHostAddress()).append("\n");
		}
		return text.toString();
	}

	/**
	 * GETs http://host (a value with "http" is taken as the URL); any 2xx reply is a success. The
	 * reference host of a run on this machine is the setting's server, which has its own port.
	 */
	public void fetch(String host, RequestCallBack cb) {
		String url = host.contains("http") ? host : "http://" + host;
		String server = System.getProperty(NetConfig.SETTING);
		// The override applies only when the host is exactly the reference host.
		if (server != null && server.length() > 0 && host.equals(NetConfig.referenceHost())) {
			url = server;
		}
		new HttpUtils().send(HttpMethod.GET, url, null, cb);
	}
}
