package com.welvaren.net;

/**
 * An error that a dialog reports to its WelvarenDialogListener.
 */
public class DialogError extends Throwable {

	/**
	 * It extends Throwable rather than Exception, so a catch of Exception does not catch it;
	 * listeners read the text through getMessage.
	 */
	public DialogError(String message) {
		super(message);
	}
}
