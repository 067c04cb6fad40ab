package com.welvaren.sdk.base.login;

/**
 * Buttons of the storage permission page (SdcardPermissionPanel).
 */
public interface PermissionListener {

	/**
	 * The grant button.
	 */
	void onGrant();

	/**
	 * Any other tap on the page, in practice the deny link.
	 */
	void onDeny();
}
