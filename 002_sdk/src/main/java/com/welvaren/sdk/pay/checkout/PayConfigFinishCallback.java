/*
 * PayConfigResponseHandler calls this after each config reply, failed or not: it initialises
 * LogoutHelper with the loader's context and starts a LoginAsyncTask.
 */
package com.welvaren.sdk.pay.checkout;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;

import com.welvaren.sdk.base.login.LogoutHelper;
import com.welvaren.sdk.base.login.LoginAsyncTask;

class PayConfigFinishCallback implements com.welvaren.sdk.SdkCallback {

	PayConfigFinishCallback(PayConfigLoader loader) {
		super();
		owner = loader;
	}

	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void onComplete() {
		LogoutHelper.init(owner.context);
		LoginAsyncTask task = new LoginAsyncTask();

		// From API 11, execute() runs tasks one at a time; the thread pool executor lets this task
		// run beside other AsyncTasks.
		if (android.os.Build.VERSION.SDK_INT >= 11)
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		else {
			task.execute();
		}
	}

	final PayConfigLoader owner;

}
