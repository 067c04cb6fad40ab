package com.welvaren.sdk.base.netcheck;

import android.content.Context;

/**
 * Pings google.com as the reference for the PING report.
 */
class GooglePingCheckThread extends Thread {
	final NetDiagnostics owner;
	private final Context context;
	private final int interval;
	private final int count;

	GooglePingCheckThread(NetDiagnostics owner,Context context,int count, int interval) {
		this.owner = owner;
		this.context = context;
		this.count = count;
		this.interval = interval;
	}

	@Override
	public void run() {

		new PingRunner().startPing(NetConfig.referenceHost(), new GooglePingCheckCallback(this,context,count,interval));
	}
}
