/*
 * Stand-in for the Facebook SDK's GraphRequest (the SDK is served only as Android archives here). Facebook's Graph
 * cannot be had: the request is a real HTTP GET of <welvaren.server>graph<path>?<parameters>&access_token=<token>
 * to the stand-in backend, on a worker thread, and its JSON comes back in a GraphResponse on the main thread. An
 * HTTP error, a reply holding "error", or no server set gives a response with an error.
 */
package com.facebook;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import org.json.JSONObject;

public class GraphRequest {
	public interface Callback {
		void onCompleted(GraphResponse response);
	}

	private final AccessToken accessToken;
	private final String graphPath;
	private final HttpMethod httpMethod;
	private final Callback callback;
	private Bundle parameters;

	public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod,
			Callback callback) {
		this.accessToken = accessToken;
		this.graphPath = graphPath;
		this.parameters = parameters;
		this.httpMethod = httpMethod;
		this.callback = callback;
	}

	public void setParameters(Bundle parameters) {
		this.parameters = parameters;
	}

	/**
	 * Returns nothing, unlike Facebook's, which returns the started GraphRequestAsyncTask.
	 */
	public void executeAsync() {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread("GraphRequest") {
			@Override
			public void run() {
				final GraphResponse response = execute();
				main.post(new Runnable() {
					@Override
					public void run() {
						if (callback != null) {
							callback.onCompleted(response);
						}
					}
				});
			}
		}.start();
	}

	private GraphResponse execute() {
		String server = System.getProperty("welvaren.server");
		if (server == null) {
			return new GraphResponse(null, new FacebookException("no Graph server: welvaren.server is not set"));
		}
		Uri.Builder uri = Uri.parse(server + "graph" + (graphPath.startsWith("/") ? "" : "/") + graphPath).buildUpon();
		if (parameters != null) {
			for (String key : parameters.keySet()) {
				uri.appendQueryParameter(key, String.valueOf(parameters.get(key)));
			}
		}
		if (accessToken != null) {
			uri.appendQueryParameter("access_token", accessToken.getToken());
		}
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(uri.build().toString()).openConnection();
			connection.setRequestMethod(httpMethod.name());
			int status = connection.getResponseCode();
			InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			if (in != null) {
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) > 0;) {
					body.write(buffer, 0, n);
				}
				in.close();
			}
			connection.disconnect();
			String text = body.toString("UTF-8");
			if (status >= 400) {
				return new GraphResponse(null, new FacebookException("HTTP " + status + ": " + text));
			}
			JSONObject json = new JSONObject(text);
			if (json.has("error")) {
				return new GraphResponse(json, new FacebookException(json.get("error").toString()));
			}
			return new GraphResponse(json, null);
		} catch (Exception e) {
			return new GraphResponse(null, new FacebookException(e.toString()));
		}
	}
}
