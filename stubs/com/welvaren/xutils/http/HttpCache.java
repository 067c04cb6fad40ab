/*
 * Replacement for the xUtils 2 HTTP library (renamed com.welvaren.xutils; no plain jar is served): the reply cache's
 * settings. This replacement keeps no cache: every request goes to the server, which is what the program asks for
 * (LoginManager turns caching off for GET and POST at start, and every expiry it sets is 100 ms or less).
 */
package com.welvaren.xutils.http;

import com.welvaren.xutils.http.client.HttpRequest.HttpMethod;

public class HttpCache {
	/**
	 * Does nothing here and no reply is cached; in xUtils 2 this sets how long its reply cache
	 * keeps a reply.
	 */
	public static void setDefaultExpiryTime(long expiryMillis) {
	}

	public void setEnabled(HttpMethod method, boolean enabled) {
	}
}
