/*
 * Replacement for the xUtils 2 HTTP library (renamed com.welvaren.xutils; no plain jar is served): the request methods.
 */
package com.welvaren.xutils.http.client;

public class HttpRequest {
	/**
	 * Only GET and POST here; xUtils 2 also lists PUT, DELETE, HEAD and other methods.
	 */
	public enum HttpMethod {
		GET, POST
	}
}
