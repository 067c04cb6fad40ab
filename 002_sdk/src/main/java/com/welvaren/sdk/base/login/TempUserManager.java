/*
 * Sends one guest-account request per start call. It combines DeviceInfo's request parameters with
 * the redirect, action and language values, and hands the reply to the callback given at
 * construction.
 */
package com.welvaren.sdk.base.login;

import android.content.Context;

import com.welvaren.sdk.ServerConfig;
import com.welvaren.sdk.base.database.DeviceInfo;
import com.welvaren.xutils.HttpUtils;
import com.welvaren.xutils.http.RequestParams;
import com.welvaren.xutils.http.client.HttpRequest.HttpMethod;

/**
 * Creates a guest (temporary) account on the server: GET user/entry/tmp_user with the common
 * parameters, as the other account calls.
 */
class TempUserManager {

	final Context context;
	final TempUserCallback callback;

	TempUserManager(Context context, TempUserCallback callback) {
		this.context = context;
		this.callback = callback;
	}

	/**
	 * Each call builds fresh parameters and a new HttpUtils, so repeated calls send independent
	 * requests that share one callback.
	 */
	void start() {
		RequestParams params = new RequestParams();
		DeviceInfo.getInstance(context).fillRequestParams(params);
		params.addQueryStringParameter("redirect_uri", ServerConfig.redirectUri);
		params.addQueryStringParameter("_a", "tmp");
		// The language value goes in the Cookie header, not in the query.
		params.addHeader("Cookie", LoginManager.getInstance().getLanguageParam(context));
		HttpUtils httpClient = new HttpUtils();
		// Sets this client's cache expiry for GET replies to 100 ms.
		httpClient.configCurrentHttpCacheExpiry(100L);
		httpClient.send(HttpMethod.GET, ServerConfig.baseUrl + "user/entry/tmp_user", params, callback);
	}
}
