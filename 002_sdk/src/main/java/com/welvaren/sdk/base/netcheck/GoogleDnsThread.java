package com.welvaren.sdk.base.netcheck;

import android.content.Context;

/**
 * Resolves google.com as a reference alongside the diagnosed host.
 */
class GoogleDnsThread extends Thread {
	final NetDiagnostics owner;
	private final Context context;
	private final int interval;
	private final int count;

	GoogleDnsThread(NetDiagnostics owner,Context context,int count,int interval) {
		this.owner = owner;
		this.context = context;
		this.count = count;
		this.interval = interval;
	}

	@Override
	public void run() {
		HostResolver resolver = new HostResolver();
		resolver.resolve(NetConfig.referenceHost(), new GoogleDnsCallback(this,context,count,interval));
	}
}
