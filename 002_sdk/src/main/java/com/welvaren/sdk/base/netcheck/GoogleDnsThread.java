/*
 * Resolves NetConfig.referenceHost() on its own thread, in parallel with DnsThread, and delivers
 * the result to GoogleDnsCallback for the combined DNS report.
 */
package com.welvaren.sdk.base.netcheck;

import android.content.Context;

class GoogleDnsThread extends Thread {
	final NetDiagnostics owner;
	private final Context context;
	private final int target;
	private final int type;

	GoogleDnsThread(NetDiagnostics owner,Context context,int type,int target) {
		this.owner = owner;
		this.context = context;
		this.type = type;
		this.target = target;
	}

	@Override
	public void run() {
		HostResolver resolver = new HostResolver();
		resolver.resolve(NetConfig.referenceHost(), new GoogleDnsCallback(this,context,type,target));
	}
}
