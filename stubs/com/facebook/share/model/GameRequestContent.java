/*
 * Stand-in for the Facebook SDK's GameRequestContent (the SDK is served only as Android archives here).
 */
package com.facebook.share.model;

import java.util.List;

public final class GameRequestContent {
	private final List<String> recipients;
	private final String message;

	private GameRequestContent(Builder builder) {
		recipients = builder.recipients;
		message = builder.message;
	}

	public static class Builder {
		private List<String> recipients;
		private String message;

		public Builder setRecipients(List<String> recipients) {
			this.recipients = recipients;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public GameRequestContent build() {
			return new GameRequestContent(this);
		}
	}
}
