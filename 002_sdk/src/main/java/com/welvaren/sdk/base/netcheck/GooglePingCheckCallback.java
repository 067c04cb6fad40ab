/*
 * Stores the status, path and rtt of the reference host's ping in NetConfig and marks that half
 * done. If the host ping finished first, this callback sends the PING report.
 */
package com.welvaren.sdk.base.netcheck;

import android.content.Context;

class GooglePingCheckCallback implements PingResultListener {
	final GooglePingCheckThread owner;
	private final Context context;
	private final int target;
	private final int type;

	GooglePingCheckCallback(GooglePingCheckThread owner,Context context,int type,int target) {
		this.owner = owner;
		this.context = context;
		this.type = type;
		this.target = target;
	}

	@Override
	public void onResult(String status, String path,String rtt) {
		NetConfig.pingGoogleStatus = status;
		NetConfig.pingGooglePath = path;
		NetConfig.pingGoogleRtt = rtt;
		// The done flag is set before pingHostDone is read, because the host callback reads this
		// flag to decide whether it finished second.
		NetConfig.pingGoogleDone = true;
		if ((NetConfig.pingHostDone) && (!NetConfig.pingReported))
		{
			this.owner.owner.reportPing(context,type,target);
			NetConfig.pingReported = true;
		}
	}
}
