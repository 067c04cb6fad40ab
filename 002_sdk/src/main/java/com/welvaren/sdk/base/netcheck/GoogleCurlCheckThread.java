package com.welvaren.sdk.base.netcheck;

import android.content.Context;

/**
 * Fetches google.com as the reference for the CURL report.
 */
class GoogleCurlCheckThread extends Thread {
	final NetDiagnostics owner;
	private final Context context;
	private final int interval;
	private final int count;

	GoogleCurlCheckThread(NetDiagnostics owner,Context context,int count,int interval) {
		this.owner = owner;
		this.context = context;
		this.count = count;
		this.interval = interval;
	}

	@Override
	public void run() {
		new HostResolver().fetch(NetConfig.referenceHost(), new GoogleCurlCheckCallback(this,context,count,interval));
	}
}
