package com.welvaren.sdk.base.login;

import android.os.AsyncTask;

/**
 * Reads the saved account records off the main thread (started once the pay config is loaded).
 */
public class LoginAsyncTask extends AsyncTask<Void, Void, Void> {

	public LoginAsyncTask() {
	}

	@Override
	protected Void doInBackground(Void... params) {
		// The store may not exist yet. The task then loads nothing and ends.
		AccountStore store = LoginManager.accountStore;
		if (store != null) {
			store.loadRecords();
		}
		return null;
	}
}
