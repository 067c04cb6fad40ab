package com.welvaren.sdk.base.netcheck;

import android.content.Context;

/**
 * Resolves the diagnosed host on its own thread and passes the result to DnsCallback.
 */
class DnsThread extends Thread {
	final NetDiagnostics owner;
	private final Context context;
	private final int interval;
	private final String host;
	private final int count;

	DnsThread(NetDiagnostics owner, String host, Context context, int count, int interval) {
		this.owner = owner;
		this.host = host;
		this.context = context;
		this.count = count;
		this.interval = interval;
	}

	@Override
	public void run() {
		HostResolver resolver = new HostResolver();
		resolver.resolve(this.host, new DnsCallback(this,context,host,count,interval));
	}
	
}
