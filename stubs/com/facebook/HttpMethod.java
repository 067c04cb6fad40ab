/*
 * Stand-in for the Facebook SDK's HttpMethod (the SDK is served only as Android archives here).
 */
package com.facebook;

public enum HttpMethod {
	/**
	 * Only GET; Facebook's enum also has POST and DELETE.
	 */
	GET
}
