/*
 * Records the HTTP fetch of the reference host as "1" or "0" in NetConfig.curlGoogleResult and
 * marks that half done. It starts no further stage. If the host half has already finished, this
 * callback schedules the single CURL report.
 */
package com.welvaren.sdk.base.netcheck;

import android.content.Context;

import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.ResponseInfo;
import com.welvaren.xutils.http.callback.RequestCallBack;

class GoogleCurlCheckCallback extends RequestCallBack {
	final GoogleCurlCheckThread owner;
	private final Context context;
	private final int target;
	private final int type;

	GoogleCurlCheckCallback(GoogleCurlCheckThread owner,Context context,int type,int target) {
		this.owner = owner;
		this.context = context;
		this.type = type;
		this.target = target;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		NetConfig.curlGoogleResult = "0";

		NetConfig.curlGoogleDone = true;
		if ((NetConfig.curlHostDone) && (!NetConfig.curlReported)) {
			NetConfig.curlReported = true;
			// The report is not sent here; scheduleCurlReport delays it by five seconds.
			this.owner.owner.scheduleCurlReport(context,type,target);
		}
	}

	@Override
	public void onSuccess(ResponseInfo responseInfo) {
		NetConfig.curlGoogleResult = "1";

		NetConfig.curlGoogleDone = true;
		if ((NetConfig.curlHostDone) && (!NetConfig.curlReported)) {
			NetConfig.curlReported = true;
			this.owner.owner.scheduleCurlReport(context,type,target);
		}
	}
}
