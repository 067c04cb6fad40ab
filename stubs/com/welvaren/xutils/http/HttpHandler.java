/*
 * Replacement for the xUtils 2 HTTP library (renamed com.welvaren.xutils; no plain jar is served): one request, run
 * with HttpURLConnection on a worker thread, its callbacks delivered on the main thread. cancel() stops it; a
 * cancelled request reports onCancelled and nothing after it.
 */
package com.welvaren.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.callback.RequestCallBack;
import com.welvaren.xutils.http.client.HttpRequest.HttpMethod;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.UUID;

public class HttpHandler implements Runnable {
	private final HttpMethod method;
	private final String url;
	private final RequestParams params;
	private final RequestCallBack callback;
	private final String userAgent;
	private final int timeout;
	/** Where a download writes; null for send. */
	private final File target;
	private final boolean autoResume;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private volatile HttpURLConnection connection;
	private boolean cancelled;
	private boolean finished;

	public HttpHandler(HttpMethod method, String url, RequestParams params, RequestCallBack callback,
			String userAgent, int timeout, File target, boolean autoResume) {
		this.method = method;
		this.url = url;
		this.params = params == null ? new RequestParams() : params;
		this.callback = callback;
		this.userAgent = userAgent;
		this.timeout = timeout;
		this.target = target;
		this.autoResume = autoResume;
	}

	public void cancel() {
		synchronized (this) {
			if (cancelled || finished) {
				return;
			}
			cancelled = true;
		}
		HttpURLConnection c = connection;
		if (c != null) {
			c.disconnect();
		}
		onMain(new Runnable() {
			public void run() {
				if (callback != null) {
					callback.onCancelled();
				}
			}
		});
	}

	public synchronized boolean isCancelled() {
		return cancelled;
	}

	@Override
	public void run() {
		deliver(new Runnable() {
			public void run() {
				callback.onStart();
			}
		}, false);
		// A failure is reported at once, without the retries xUtils 2 makes by default.
		try {
			final Object result = target == null ? request() : download();
			deliver(new Runnable() {
				public void run() {
					callback.onSuccess(new ResponseInfo(result));
				}
			}, true);
		} catch (final HttpException e) {
			fail(e);
		} catch (final Exception e) {
			fail(new HttpException(e));
		}
	}

	private void fail(final HttpException e) {
		deliver(new Runnable() {
			public void run() {
				callback.onFailure(e, e.getMessage());
			}
		}, true);
	}

	/** Runs a callback on the main thread unless the request was cancelled; last marks the request finished. */
	private void deliver(final Runnable r, final boolean last) {
		synchronized (this) {
			if (cancelled || callback == null) {
				return;
			}
			if (last) {
				finished = true;
			}
		}
		onMain(r);
	}

	private void onMain(Runnable r) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			r.run();
		} else {
			mainHandler.post(r);
		}
	}

	private String request() throws Exception {
		StringBuilder address = new StringBuilder(url);
		String query = encode(params.queryParams);
		if (method == HttpMethod.GET && !params.bodyParams.isEmpty()) {
			query = join(query, encode(params.bodyParams));
		}
		if (query.length() > 0) {
			address.append(url.contains("?") ? (url.endsWith("?") || url.endsWith("&") ? "" : "&") : "?").append(query);
		}
		HttpURLConnection c = open(address.toString());
		c.setRequestMethod(method.name());
		if (method == HttpMethod.POST) {
			c.setDoOutput(true);
			byte[] body;
			if (params.fileParams.isEmpty()) {
				c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				body = encode(params.bodyParams).getBytes("UTF-8");
			} else {
				String boundary = UUID.randomUUID().toString();
				c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
				body = multipart(boundary);
			}
			c.setFixedLengthStreamingMode(body.length);
			OutputStream out = c.getOutputStream();
			out.write(body);
			out.close();
		}
		int status = c.getResponseCode();
		if (status >= 300) {
			throw new HttpException(status, c.getResponseMessage());
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		copy(c.getInputStream(), bytes, -1, 0);
		return new String(bytes.toByteArray(), charset(c.getContentType()));
	}

	private File download() throws Exception {
		long existing = autoResume && target.isFile() ? target.length() : 0;
		HttpURLConnection c = open(url);
		if (existing > 0) {
			c.setRequestProperty("Range", "bytes=" + existing + "-");
		}
		int status = c.getResponseCode();
		// A 416 reply to a resumed download counts here as success with the file as it stands;
		// xUtils 2 fails it with an HttpException of code 416.
		if (status == 416 && existing > 0) {
			return target;
		}
		if (status >= 300) {
			throw new HttpException(status, c.getResponseMessage());
		}
		boolean append = existing > 0 && status == HttpURLConnection.HTTP_PARTIAL;
		long start = append ? existing : 0;
		long length = c.getContentLengthLong();
		File dir = target.getAbsoluteFile().getParentFile();
		if (dir != null) {
			dir.mkdirs();
		}
		OutputStream out = new FileOutputStream(target, append);
		try {
			copy(c.getInputStream(), out, length < 0 ? -1 : start + length, start);
		} finally {
			out.close();
		}
		return target;
	}

	private HttpURLConnection open(String address) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(address).openConnection();
		c.setConnectTimeout(timeout);
		c.setReadTimeout(timeout);
		if (userAgent != null) {
			c.setRequestProperty("User-Agent", userAgent);
		}
		for (String[] h : params.headers) {
			c.setRequestProperty(h[0], h[1]);
		}
		connection = c;
		if (isCancelled()) {
			throw new IOException("cancelled");
		}
		return c;
	}

	/** Copies a body; for a download (total known or not) reports progress at most every 200 ms and at the end. */
	private void copy(InputStream in, OutputStream out, final long total, long done) throws Exception {
		byte[] buffer = new byte[8192];
		long lastReport = 0;
		try {
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
				done += n;
				long now = System.currentTimeMillis();
				if (target != null && now - lastReport >= 200) {
					lastReport = now;
					progress(total, done);
				}
			}
		} finally {
			in.close();
		}
		if (target != null) {
			progress(total, done);
		}
	}

	private void progress(final long total, final long current) {
		deliver(new Runnable() {
			public void run() {
				// Only downloads report progress here, so isUploading is always false; xUtils 2
				// also reports upload progress with isUploading true.
				callback.onLoading(total, current, false);
			}
		}, false);
	}

	private byte[] multipart(String boundary) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (String[] p : params.bodyParams) {
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + p[0] + "\"\r\n"
					+ "Content-Type: text/plain; charset=UTF-8\r\n\r\n").getBytes("UTF-8"));
			out.write(String.valueOf(p[1]).getBytes("UTF-8"));
			out.write("\r\n".getBytes("UTF-8"));
		}
		for (Object[] p : params.fileParams) {
			File file = (File) p[1];
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + p[0] + "\"; filename=\""
					+ file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
			copy(new FileInputStream(file), out, -1, 0);
			out.write("\r\n".getBytes("UTF-8"));
		}
		out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
		return out.toByteArray();
	}

	private static String encode(List<String[]> pairs) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (String[] p : pairs) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode(p[0], "UTF-8")).append('=')
					.append(p[1] == null ? "" : URLEncoder.encode(p[1], "UTF-8"));
		}
		return sb.toString();
	}

	private static String join(String a, String b) {
		return a.length() == 0 ? b : b.length() == 0 ? a : a + "&" + b;
	}

	private static String charset(String contentType) {
		if (contentType != null) {
			for (String part : contentType.split(";")) {
				part = part.trim();
				if (part.toLowerCase().startsWith("charset=")) {
					return part.substring(8).replace("\"", "");
				}
			}
		}
		return "UTF-8";
	}
}
