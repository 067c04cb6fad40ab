/*
 * Replacement for the Android Support library's ActivityCompat (an .aar with Google-repository dependencies): the
 * permission check the SDK calls, over the framework's own Context.checkSelfPermission.
 */
package android.support.v4.app;

import android.content.Context;

public class ActivityCompat {
	public static int checkSelfPermission(Context context, String permission) {
		if (permission == null)
			throw new IllegalArgumentException("permission is null");
		return context.checkSelfPermission(permission);
	}
}
