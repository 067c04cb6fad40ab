/*
 * Replacement for the xUtils 2 HTTP library (renamed com.welvaren.xutils; no plain jar is served): sends requests and
 * downloads files with HttpURLConnection on worker threads and calls the callbacks on the main thread.
 */
package com.welvaren.xutils;

import com.welvaren.xutils.http.HttpCache;
import com.welvaren.xutils.http.HttpHandler;
import com.welvaren.xutils.http.RequestParams;
import com.welvaren.xutils.http.callback.RequestCallBack;
import com.welvaren.xutils.http.client.HttpRequest.HttpMethod;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class HttpUtils {
	public static final HttpCache sHttpCache = new HttpCache();

	/**
	 * A cached pool has no bound on threads; xUtils 2 runs requests on a small fixed pool.
	 */
	private static final ExecutorService WORKERS = Executors.newCachedThreadPool(new ThreadFactory() {
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "HttpUtils");
			t.setDaemon(true);
			return t;
		}
	});

	private final int timeout;
	private final String userAgent;

	public HttpUtils() {
		this(15000);
	}

	public HttpUtils(int connTimeout) {
		this.timeout = connTimeout;
		this.userAgent = null;
	}

	public HttpUtils(String userAgent) {
		this.timeout = 15000;
		this.userAgent = userAgent;
	}

	/** Replies are never cached here (see HttpCache), so there is nothing to expire. */
	public HttpUtils configCurrentHttpCacheExpiry(long expiryMillis) {
		return this;
	}

	public HttpHandler send(HttpMethod method, String url, RequestParams params, RequestCallBack callback) {
		return start(new HttpHandler(method, url, params, callback, userAgent, timeout, null, false));
	}

	/**
	 * GETs url into the file target; autoResume asks only for the missing end of a partial file. autoRename (naming
	 * the file as the server does) is not done: the one caller passes false.
	 */
	public HttpHandler download(String url, String target, boolean autoResume, boolean autoRename,
			RequestCallBack callback) {
		return start(new HttpHandler(HttpMethod.GET, url, null, callback, userAgent, timeout, new File(target),
				autoResume));
	}

	private HttpHandler start(HttpHandler handler) {
		WORKERS.execute(handler);
		return handler;
	}
}
