/*
 * Runs PingTool.execute with 65 and the given host on its own thread. TraceCheckCallback supplies
 * NetConfig.referenceHost() as that host, and GoogleTraceCheckCallback receives the result.
 */
package com.welvaren.sdk.base.netcheck;

import android.content.Context;

class GoogleTraceCheckThread extends Thread {
	final NetDiagnostics owner;
	private final Context context;
	private final int target;
	private final int type;
	private final String host;

	GoogleTraceCheckThread(NetDiagnostics owner, String host,Context context,int type,int target) {
		this.owner = owner;
		this.host = host;
		this.context = context;
		this.type = type;
		this.target = target;
	}

	@Override
	public void run() {
		PingTool tool = new PingTool(null, null, null, new GoogleTraceCheckCallback(this,context, type,target));
		tool.execute(65, host);
	}
}
