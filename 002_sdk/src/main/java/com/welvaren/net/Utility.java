package com.welvaren.net;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Utility {

	/** Sends the request and returns the reply's body; blocks, so it runs off the UI thread. */
	public static String openUrl(Context context, String url, String method) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setRequestMethod(method);
			// 15 seconds to connect, and again for each read wait; running out throws a
			// SocketTimeoutException.
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			// For an HTTP error status (400 and above) this throws instead of returning the body,
			// so such replies reach the caller as exceptions.
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			// The body is decoded as UTF-8, whatever charset the reply declares.
			return out.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
