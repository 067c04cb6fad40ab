package com.welvaren.net;

import android.os.Bundle;

/**
 * Result of a login dialog: the user's data on completion, or cancel, error or exception.
 */
public interface WelvarenDialogListener {

	/**
	 * values holds the user's data once the dialog completes.
	 */
	void onComplete(Bundle values);

	void onCancel();

	void onError(DialogError e);

	void onWelvarenException(WelvarenException e);
}
