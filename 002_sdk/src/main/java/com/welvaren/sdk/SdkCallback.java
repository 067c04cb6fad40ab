/*
 * A one-method callback with no arguments, telling that a step has completed.
 */
package com.welvaren.sdk;

public interface SdkCallback {

	void onComplete();
}
