/*
 * Timer job that spends one of PayConfigLoader's retries per run: it decrements retryCount, starts
 * a fetch, and cancels the shared timer once the count reaches zero.
 */
package com.welvaren.sdk.pay.checkout;

import android.content.Context;

import java.util.TimerTask;

class PayConfigTimerTask extends TimerTask {

	PayConfigTimerTask(PayConfigLoader loader, Context context) {
		super();
		this.owner = loader;
		this.context = context;
	}

	@Override
	public void run() {
		PayConfigLoader.retryCount--;
		owner.fetchConfig(context);
		if(PayConfigLoader.retryCount <= 0)
			PayConfigLoader.configTimer.cancel();
	}
	
	final PayConfigLoader owner;
	private final Context context;

}
