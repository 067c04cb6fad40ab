/*
 * Pings NetConfig.referenceHost() through PingRunner on its own thread, alongside PingCheckThread,
 * and hands the result to GooglePingCheckCallback for the combined PING report.
 */
package com.welvaren.sdk.base.netcheck;

import android.content.Context;

class GooglePingCheckThread extends Thread {
	final NetDiagnostics owner;
	private final Context context;
	private final int target;
	private final int type;

	GooglePingCheckThread(NetDiagnostics owner,Context context,int type, int target) {
		this.owner = owner;
		this.context = context;
		this.type = type;
		this.target = target;
	}

	@Override
	public void run() {

		new PingRunner().startPing(NetConfig.referenceHost(), new GooglePingCheckCallback(this,context,type,target));
	}
}
