/*
 * Stand-in for the Facebook SDK's CallbackManager (the SDK is served only as Android archives here). The stand-in
 * login and dialogs open no activity, so no activity result is theirs; they call their callbacks themselves.
 */
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
	boolean onActivityResult(int requestCode, int resultCode, Intent data);

	class Factory {
		public static CallbackManager create() {
			return new CallbackManager() {
				@Override
				public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
					// Always false, unlike Facebook's, which returns true for request codes it
					// handles.
					return false;
				}
			};
		}
	}
}
