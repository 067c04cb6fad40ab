package com.welvaren.sdk.base.netcheck;

import android.content.Context;

/**
 * Stores the google.com ping result and sends the PING report if the host side has finished.
 */
class GooglePingCheckCallback implements PingResultListener {
	final GooglePingCheckThread owner;
	private final Context context;
	private final int interval;
	private final int count;

	GooglePingCheckCallback(GooglePingCheckThread owner,Context context,int count,int interval) {
		this.owner = owner;
		this.context = context;
		this.count = count;
		this.interval = interval;
	}

	@Override
	public void onResult(String status, String path,String rtt) {
		NetConfig.pingGoogleStatus = status;
		NetConfig.pingGooglePath = path;
		NetConfig.pingGoogleRtt = rtt;
		NetConfig.pingGoogleDone = true;
		if ((NetConfig.pingHostDone) && (!NetConfig.pingReported))
		{
			this.owner.owner.reportPing(context,count,interval);
			NetConfig.pingReported = true;
		}
	}
}
