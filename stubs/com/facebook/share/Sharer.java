/*
 * Stand-in for the Facebook SDK's Sharer (the SDK is served only as Android archives here).
 */
package com.facebook.share;

public interface Sharer {
	final class Result {
	}
}
