/*
 * Stand-in for the Facebook SDK's GraphResponse (the SDK is served only as Android archives here): the JSON object
 * that the stand-in backend answered, or the error.
 */
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
	private final JSONObject json;
	private final FacebookException error;

	GraphResponse(JSONObject json, FacebookException error) {
		this.json = json;
		this.error = error;
	}

	public FacebookException getError() {
		return error;
	}

	public JSONObject getJSONObject() {
		return json;
	}
}
