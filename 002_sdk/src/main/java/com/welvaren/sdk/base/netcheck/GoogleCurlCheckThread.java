/*
 * Fetches NetConfig.referenceHost() over HTTP on its own thread, so its result can be set beside
 * the diagnosed host's fetch in the CURL report.
 */
package com.welvaren.sdk.base.netcheck;

import android.content.Context;

class GoogleCurlCheckThread extends Thread {
	final NetDiagnostics owner;
	private final Context context;
	private final int target;
	private final int type;

	GoogleCurlCheckThread(NetDiagnostics owner,Context context,int type,int target) {
		this.owner = owner;
		this.context = context;
		this.type = type;
		this.target = target;
	}

	@Override
	public void run() {
		new HostResolver().fetch(NetConfig.referenceHost(), new GoogleCurlCheckCallback(this,context,type,target));
	}
}
