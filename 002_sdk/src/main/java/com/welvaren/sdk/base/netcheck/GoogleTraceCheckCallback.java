/*
 * Stores the trace of the reference host in the traceGoogle fields and sends the TRACEROUTE
 * report. That report also carries the traceHost fields, which TraceCheckCallback set before it
 * started this trace.
 */
package com.welvaren.sdk.base.netcheck;

import android.content.Context;

class GoogleTraceCheckCallback implements PingResultListener {
	final GoogleTraceCheckThread owner;
	private final Context context;
	private final int target;
	private final int type;

	GoogleTraceCheckCallback(GoogleTraceCheckThread owner,Context context, int type,int target) {
		this.owner = owner;
		this.context = context;
		this.type = type;
		this.target = target;
	}

	@Override
	public void onResult(String one, String two, String three) {
		NetConfig.traceGoogleStatus = one;
		NetConfig.traceGooglePath = two;
		NetConfig.traceGoogleRtt = three;
		this.owner.owner.reportTraceroute(context,type,target);
	}
}
