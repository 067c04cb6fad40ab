package com.welvaren.sdk.base.netcheck;

import android.content.Context;

/**
 * Fetches the diagnosed host over HTTP on its own thread.
 */
class CurlCheckThread extends Thread {
	final NetDiagnostics owner;
	private final Context context;
	private final int interval;
	private final int count;
	private final String host;

	CurlCheckThread(NetDiagnostics owner, String host,Context context,int count,int interval) {
		this.owner = owner;
		this.host = host;
		this.context = context;
		this.count = count;
		this.interval = interval;
	}

	@Override
	public void run() {
		HostResolver resolver = new HostResolver();
		resolver.fetch(host, new CurlCheckCallback(this,context,host,count,interval));
	}
}
