/*
 * Stand-in for ironSource's IronSourceError (served only from ironSource's own repository).
 */
package com.ironsource.mediationsdk.logger;

public class IronSourceError {
	private final String errorMessage;

	public IronSourceError(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}
