package com.welvaren.facebook;

/**
 * Result of a Facebook share.
 */
public interface FBShareCallback {
	void onShareSuccess();

	void onShareFail();
}
