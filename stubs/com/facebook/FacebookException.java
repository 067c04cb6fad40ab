/*
 * Stand-in for the Facebook SDK's FacebookException (the SDK is served only as Android archives here). It also
 * stands for a Graph request's error in GraphResponse.getError().
 */
package com.facebook;

public class FacebookException extends RuntimeException {
	public FacebookException(String message) {
		super(message);
	}
}
