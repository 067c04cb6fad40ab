package com.welvaren.sdk.base.netcheck;

import android.content.Context;

import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.ResponseInfo;
import com.welvaren.xutils.http.callback.RequestCallBack;

/**
 * Records the google.com fetch result as "1" or "0" and schedules the CURL report when the host
 * side has finished.
 */
class GoogleCurlCheckCallback extends RequestCallBack {
	final GoogleCurlCheckThread owner;
	private final Context context;
	private final int interval;
	private final int count;

	GoogleCurlCheckCallback(GoogleCurlCheckThread owner,Context context,int count,int interval) {
		this.owner = owner;
		this.context = context;
		this.count = count;
		this.interval = interval;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		NetConfig.curlGoogleResult = "0";

		NetConfig.curlGoogleDone = true;
		if ((NetConfig.curlHostDone) && (!NetConfig.curlReported)) {
			NetConfig.curlReported = true;
			this.owner.owner.scheduleCurlReport(context,count,interval);
		}
	}

	@Override
	public void onSuccess(ResponseInfo responseInfo) {
		NetConfig.curlGoogleResult = "1";

		NetConfig.curlGoogleDone = true;
		if ((NetConfig.curlHostDone) && (!NetConfig.curlReported)) {
			NetConfig.curlReported = true;
			this.owner.owner.scheduleCurlReport(context,count,interval);
		}
	}
}
