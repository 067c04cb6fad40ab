/*
 * Stand-in for the Unity engine's launcher activity (Unity's classes.jar cannot be had here). A plain Activity that
 * makes itself UnityPlayer.currentActivity, as the engine does; no engine runs behind it.
 */
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity {
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		UnityPlayer.currentActivity = this;
	}
}
