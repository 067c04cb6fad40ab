/*
 * Runs the HTTP fetch of the diagnosed host through HostResolver.fetch on its own thread. The
 * outcome goes to a CurlCheckCallback that carries this thread's owner, context, host, type and
 * target.
 */
package com.welvaren.sdk.base.netcheck;

import android.content.Context;

class CurlCheckThread extends Thread {
	final NetDiagnostics owner;
	private final Context context;
	private final int target;
	private final int type;
	private final String host;

	CurlCheckThread(NetDiagnostics owner, String host,Context context,int type,int target) {
		this.owner = owner;
		this.host = host;
		this.context = context;
		this.type = type;
		this.target = target;
	}

	@Override
	public void run() {
		HostResolver resolver = new HostResolver();
		resolver.fetch(host, new CurlCheckCallback(this,context,host,type,target));
	}
}
