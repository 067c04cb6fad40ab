package com.welvaren.sdk.base.netcheck;

import android.content.Context;

/**
 * Starts the host traceroute before storing the host's ping result; both ping callbacks report once through
 * the shared flag.
 */
class PingCheckCallback implements PingResultListener {
	final PingCheckThread owner;
	private final Context context;
	private final int target;
	private final String host;
	private final int type;

	PingCheckCallback(PingCheckThread owner,Context context,String host,int type,int target) {
		this.owner = owner;
		this.context = context;
		this.host = host;
		this.type = type;
		this.target = target;
	}

	@Override
	public void onResult(String errorStatus, String path, String rtt) {
		try {
			// Started first; if starting it throws, the ping result is still stored and reported
			// below.
			owner.owner.startTraceroute(context,host,type,target);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Writes only the host fields; the report also waits for pingGoogleDone.
		NetConfig.pingHostStatus = errorStatus;
		NetConfig.pingHostPath = path;
		NetConfig.pingHostRtt = rtt;
		NetConfig.pingHostDone = true;
		// Both ping callbacks run on the main thread, so the one that finishes second sends the
		// single report.
		if ((NetConfig.pingGoogleDone) && (!NetConfig.pingReported)) {
			owner.owner.reportPing(context,type,target);
			// Set after the report, so a later callback does not send it again.
			NetConfig.pingReported = true;
		}
	}
}
