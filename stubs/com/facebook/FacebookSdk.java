/*
 * Stand-in for the Facebook SDK's FacebookSdk (the SDK is served only as Android archives here). There is nothing to
 * set up; the app id is read from the manifest's "com.facebook.sdk.ApplicationId" meta-data when a user signs in.
 */
package com.facebook;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public final class FacebookSdk {
	public static void sdkInitialize(Context context) {
	}

	/** The app id that the manifest gives, or null. */
	public static String applicationId(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			return info.metaData == null ? null : info.metaData.getString("com.facebook.sdk.ApplicationId");
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
