/*
 * Replacement for the xUtils 2 HTTP library (renamed com.welvaren.xutils; no plain jar is served): a failed request.
 */
package com.welvaren.xutils.exception;

public class HttpException extends Exception {
	private final int exceptionCode;

	/** A reply with an error status; the code is that status. */
	public HttpException(int exceptionCode, String message) {
		super(message);
		this.exceptionCode = exceptionCode;
	}

	/** A request that did not get a reply; the code is 0. */
	public HttpException(Throwable cause) {
		super(cause.getMessage(), cause);
		this.exceptionCode = 0;
	}

	public int getExceptionCode() {
		return exceptionCode;
	}
}
