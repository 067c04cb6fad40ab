/*
 * Stores the host trace result in the traceHost fields, then starts the trace of
 * NetConfig.referenceHost(). Only that second trace's callback sends the TRACEROUTE report, so the
 * host fields must be set before it starts.
 */
package com.welvaren.sdk.base.netcheck;

import android.content.Context;

class TraceCheckCallback implements PingResultListener {
	final TraceCheckThread owner;
	private final Context context;
	private final int target;
	private final int type;

	TraceCheckCallback(TraceCheckThread owner, Context context, int type, int target) {
		this.owner = owner;
		this.context = context;
		this.type = type;
		this.target = target;
	}

	@Override
	public void onResult(String status, String path,String rtt) {
		NetConfig.traceHostStatus = status;
		NetConfig.traceHostPath = path;
		NetConfig.traceHostRtt = rtt;
		this.owner.owner.startGoogleTraceroute(context, NetConfig.referenceHost(), type,target);
	}
}
