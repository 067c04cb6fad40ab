/*
 * Replacement for the xUtils 2 HTTP library (renamed com.welvaren.xutils; no plain jar is served): a successful reply.
 */
package com.welvaren.xutils.http;

/**
 * Holds only the result here; the xUtils 2 ResponseInfo also carries the status code and the
 * headers.
 */
public class ResponseInfo {
	/** The body as a String for send, the written File for download. */
	public final Object result;

	public ResponseInfo(Object result) {
		this.result = result;
	}
}
