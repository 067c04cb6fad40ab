package com.welvaren.net;

/**
 * An exception that the SDK reports to its WelvarenDialogListener.
 */
public class WelvarenException extends Exception {

	/**
	 * The message is the only detail this exception carries.
	 */
	public WelvarenException(String message) {
		super(message);
	}
}
