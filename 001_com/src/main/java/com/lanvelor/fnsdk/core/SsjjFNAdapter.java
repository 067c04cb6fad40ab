/*
 * Defines the contract each channel adapter fills: abstract login, pay, exit and funnel-log calls
 * it must implement, plus show and hide calls and activity lifecycle hooks whose defaults do
 * nothing, so a subclass overrides only what its channel has. SsjjFNSDK forwards its matching
 * public calls and lifecycle events here. It also hands over through invoke any function name
 * outside its own core list.
 */
package com.lanvelor.fnsdk.core;

import android.app.Activity;
import android.content.Intent;

import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitDialogListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNInitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNPayListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUserListener;

/**
 * A channel's adapter: SsjjFNSDK hands it every call that is not the core's own. A function that a channel
 * does not support does nothing here.
 */
public abstract class SsjjFNAdapter {

	/**
	 * Answers for the channel alone; SsjjFNSDK.isSurportFunc checks its own core names first and
	 * only then asks here.
	 */
	public abstract boolean isSurportFunc(String funcName);

	public abstract void init(Activity activity, SsjjFNInitListener listener);

	public abstract void setUserListener(SsjjFNUserListener listener);

	public abstract void login(Activity activity);

	public abstract void switchUser(Activity activity);

	public abstract void logout(Activity activity);

	public abstract void pay(Activity activity, SsjjFNProduct productInfo, SsjjFNPayListener listener);

	public abstract void logLoginFinish(String uid);

	public abstract void logSelectServer(String roleLevel, String userName, String serverId);

	public abstract void logCreateRole(String roleId, String roleName, String serverId, String serverName);

	public abstract void logEnterGame(String roleId, String roleName, String roleLevel, String serverId, String serverName);

	public abstract void logRoleLevel(String roleLevel, String serverId);

	public abstract void exit(SsjjFNExitListener listener);

	public abstract void showPlatformExitDialog(SsjjFNExitDialogListener listener);

	public void showUserCenter(Activity activity) {
	}

	public void showBBS(Activity activity) {
	}

	public void showGameCenter(Activity activity) {
	}

	public void showFloatBar(Activity activity) {
	}

	public void hideFloatBar(Activity activity) {
	}

	/** Runs a channel function; false when the channel has none of that name. */
	public boolean invoke(Activity activity, String funcName, SsjjFNParams params, SsjjFNListener listener) {
		// The default knows no functions, so SsjjFNSDK.invoke returns false for any non-core name
		// unless a subclass overrides this.
		return false;
	}

	/**
	 * Helper for subclasses' isSurportFunc or invoke: true when funcName equals any listed name; a
	 * null funcName or an empty list gives false.
	 */
	protected boolean isIn(String funcName, String... names) {
		for (String name : names) {
			if (name.equals(funcName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Lifecycle and intent hooks, each empty here, reached only through SsjjFNSDK's same-named
	 * methods when the game forwards its activity events.
	 */
	public void onNewIntent(Intent intent) {
	}

	/**
	 * Receives every activity result whose request code is not one of SsjjFNSDK's pick or crop
	 * codes.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onStart() {
	}

	public void onResume() {
	}

	public void onRestart() {
	}

	public void onPause() {
	}

	public void onStop() {
	}

	public void onDestroy() {
	}
}
