package com.welvaren.sdk.base.push;

import android.os.Build;

/**
 * Helpers of the push logs.
 */
public class CommonUtils {

	/** The device model, as the SDK's other requests send it. */
	public static String getDeviceInfo() {
		// Never null, so the value can go straight into a request field.
		return Build.MODEL == null ? "" : Build.MODEL;
	}
}
