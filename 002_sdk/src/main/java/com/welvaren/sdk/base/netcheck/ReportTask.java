/*
 * A timer task that sends the CURL record built from curlHostResult and curlGoogleResult, with
 * owner.target as the hostname, once the scheduled delay ends.
 */
package com.welvaren.sdk.base.netcheck;

import android.content.Context;

import java.util.TimerTask;

class ReportTask extends TimerTask {
	final NetDiagnostics owner;
	private final Context context;
	private final int target;
	private final int type;

	ReportTask(NetDiagnostics owner, Context context,int type, int target) {
		this.owner = owner;
		this.context = context;
		this.type = type;
		this.target = target;
	}

	@Override
	public void run() {
		ReportSender.addRecord(context,type,target,"CURL",owner.target,NetConfig.referenceHost(),NetConfig.clientInfo,NetConfig.curlHostResult,NetConfig.curlHostResult,NetConfig.placeholder,NetConfig.curlGoogleResult,NetConfig.curlGoogleResult,NetConfig.placeholder);
		ReportSender.submit(context);
		// Cancelling the static timer ends its background thread after this single task has run.
		NetDiagnostics.timer.cancel();
	}
}
