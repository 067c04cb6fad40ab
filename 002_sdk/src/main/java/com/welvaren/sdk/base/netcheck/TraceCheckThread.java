package com.welvaren.sdk.base.netcheck;

import android.content.Context;

/**
 * Runs PingTool with 65 on the diagnosed host; its result fills the host side of the trace report.
 */
class TraceCheckThread extends Thread {
	final NetDiagnostics owner;
	private final Context context;
	private final int interval;
	private final int count;
	private final String host;

	TraceCheckThread(NetDiagnostics owner, String host,Context context,int count,int interval) {
		this.owner = owner;
		this.host = host;
		this.context = context;
		this.count = count;
		this.interval = interval;
	}

	@Override
	public void run() {
		PingTool tool = new PingTool(null, null, null, new TraceCheckCallback(this, context, count, interval));
		tool.execute(65, host);
	}

}
