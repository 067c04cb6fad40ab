package com.welvaren.sdk.base.netcheck;

import android.content.Context;

/**
 * Pings the diagnosed host on its own thread and passes the result to PingCheckCallback.
 */
class PingCheckThread extends Thread {
	final NetDiagnostics owner;
	private final Context context;
	private final int target;
	private final int type;
	private final String host;

	PingCheckThread(NetDiagnostics owner, String host, Context context,int type, int target) {
		this.owner = owner;
		this.host = host;
		this.context = context;
		this.type = type;
		this.target = target;
	}

	@Override
	public void run() {

		// Runs on this thread, so the ping does not block the code that started the thread.
		PingRunner runner = new PingRunner();
		runner.startPing(host, new PingCheckCallback(this,context,host,type,target));
	}
}
