package com.welvaren.sdk.base.netcheck;

import android.content.Context;

/**
 * Handles the host's DNS result; only this side carries the chain on to the fetch stage.
 */
class DnsCallback implements ResolveCallback {
	final DnsThread owner;
	private final Context context;
	private final int target;
	private final String host;
	private final int type;

	DnsCallback(DnsThread owner, Context context, String host, int type, int target) {
		this.owner = owner;
		this.context = context;
		this.host = host;
		this.type = type;
		this.target = target;
	}

	@Override
	public void onResolved(String result) {
		try {
			if (HostResolver.PROCEED.equals(result))
				this.owner.owner.startCurlTest(context,host,type,target);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Whichever of the two DNS callbacks finishes second sends the single DNS report; the
		// reported flag stops a second send. The two run on their own threads, so the flags are
		// read and set under one lock.
		synchronized (NetConfig.class) {
			NetConfig.dnsHostResult = result;

			NetConfig.dnsHostDone = true;
			if ((NetConfig.dnsGoogleDone) && (!NetConfig.dnsReported)) {
				NetConfig.dnsReported = true;
				this.owner.owner.reportDns(context, type, target);
			}
		}
	}
}
