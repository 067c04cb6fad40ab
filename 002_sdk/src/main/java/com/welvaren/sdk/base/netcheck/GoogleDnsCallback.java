/*
 * Stores the reference host's DNS result and marks it done under the same NetConfig.class lock
 * that DnsCallback uses, so exactly one of the two callbacks sends the DNS report. Unlike the host
 * callback, it starts no follow-up stage.
 */
package com.welvaren.sdk.base.netcheck;

import android.content.Context;

class GoogleDnsCallback implements ResolveCallback {
	final GoogleDnsThread owner;
	private final Context context;
	private final int target;
	private final int type;
	GoogleDnsCallback(GoogleDnsThread owner,Context context,int type,int target) {
		this.owner = owner;
		this.context = context;
		this.type = type;
		this.target = target;
	}

	@Override
	public void onResolved(String result) {
		synchronized (NetConfig.class) {
			NetConfig.dnsGoogleResult = result;
			NetConfig.dnsGoogleDone = true;
			if ((NetConfig.dnsHostDone) && (!NetConfig.dnsReported))
			{
				NetConfig.dnsReported = true;
				this.owner.owner.reportDns(context,type,target);
			}
		}
	}
}
