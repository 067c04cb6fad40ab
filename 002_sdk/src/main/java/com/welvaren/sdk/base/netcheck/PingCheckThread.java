package com.welvaren.sdk.base.netcheck;

import android.content.Context;

/**
 * Pings the diagnosed host on its own thread and passes the result to PingCheckCallback.
 */
class PingCheckThread extends Thread {
	final NetDiagnostics owner;
	private final Context context;
	private final int interval;
	private final int count;
	private final String host;

	PingCheckThread(NetDiagnostics owner, String host, Context context,int count, int interval) {
		this.owner = owner;
		this.host = host;
		this.context = context;
		this.count = count;
		this.interval = interval;
	}

	@Override
	public void run() {

		PingRunner runner = new PingRunner();
		runner.startPing(host, new PingCheckCallback(this,context,host,count,interval));
	}
}
