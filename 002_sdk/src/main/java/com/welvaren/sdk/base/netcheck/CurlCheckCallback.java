/*
 * Receives the outcome of the HTTP fetch of the diagnosed host. A success first starts the ping
 * stage; either outcome then stores "1" or "0" in NetConfig.curlHostResult and marks the host half
 * done. Whichever of this and the reference-host callback finishes second schedules the CURL
 * report, and curlReported keeps it to one.
 */
package com.welvaren.sdk.base.netcheck;

import android.content.Context;

import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.ResponseInfo;
import com.welvaren.xutils.http.callback.RequestCallBack;

class CurlCheckCallback extends RequestCallBack {
	final CurlCheckThread owner;
	private final Context context;
	private final int target;
	private final String host;
	private final int type;

	CurlCheckCallback(CurlCheckThread owner,Context context,String host,int type,int target) {
		this.owner = owner;
		this.context = context;
		this.host = host;
		this.type = type;
		this.target = target;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		NetConfig.curlHostResult = "0";

		NetConfig.curlHostDone = true;
		if ((NetConfig.curlGoogleDone) && (!NetConfig.curlReported)) {
			NetConfig.curlReported = true;
			this.owner.owner.scheduleCurlReport(context,type,target);
		}
	}

	@Override
	public void onSuccess(ResponseInfo responseInfo) {
		try {
			// Ping starts only on success, so after a failed fetch the chain stops at the CURL
			// report.
			owner.owner.startPingTest(context,host,type,target);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		NetConfig.curlHostResult = "1";

		NetConfig.curlHostDone = true;
		if ((NetConfig.curlGoogleDone) && (!NetConfig.curlReported)) {
			NetConfig.curlReported = true;
			this.owner.owner.scheduleCurlReport(context, type, target);
		}
	}
}
