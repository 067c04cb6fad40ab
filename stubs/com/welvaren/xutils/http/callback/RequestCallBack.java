/*
 * Replacement for the xUtils 2 HTTP library (renamed com.welvaren.xutils; no plain jar is served): the callback of a
 * request. HttpUtils calls each method on the main thread.
 */
package com.welvaren.xutils.http.callback;

import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.ResponseInfo;

public abstract class RequestCallBack {
	public void onStart() {
	}

	/** Progress of a download: bytes expected (-1 when unknown) and bytes so far. */
	public void onLoading(long total, long current, boolean isUploading) {
	}

	public abstract void onSuccess(ResponseInfo responseInfo);

	public void onFailure(HttpException error, String msg) {
	}

	public void onCancelled() {
	}
}
