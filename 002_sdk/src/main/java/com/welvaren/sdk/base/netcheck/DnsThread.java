/*
 * Resolves the diagnosed host through HostResolver.resolve on its own thread. The DnsCallback it
 * creates reaches NetDiagnostics through owner to start the next stage and send the DNS report.
 */
package com.welvaren.sdk.base.netcheck;

import android.content.Context;

class DnsThread extends Thread {
	final NetDiagnostics owner;
	private final Context context;
	private final int target;
	private final String host;
	private final int type;

	DnsThread(NetDiagnostics owner, String host, Context context, int type, int target) {
		this.owner = owner;
		this.host = host;
		this.context = context;
		this.type = type;
		this.target = target;
	}

	@Override
	public void run() {
		HostResolver resolver = new HostResolver();
		resolver.resolve(this.host, new DnsCallback(this,context,host,type,target));
	}
	
}
