/*
 * Holds the special adapter that SsjjFNSDK.init registers, and forwards name-based calls to it.
 * Before that registration, isSurportApi answers false and invoke answers its listener itself. The
 * fixed channel-specific methods do not use the adapter: each returns at once after a log line or
 * a failure callback.
 */
package com.lanvelor.fnsdk.core;

import android.app.Activity;

import java.io.File;

/**
 * The game's entry to the channel's special functions: they run in the special adapter that SsjjFNSDK
 * created for the channel. The China channels' functions below (Qihoo, UC, Momo) need their channel's SDK,
 * which this build does not have: they report a failure where their listener can hear one.
 */
public class SsjjFNSpecial {
	private static SsjjFNSpecial instance;

	/**
	 * Null until SsjjFNSDK.init runs; setAdapter is package-private, so only core code sets it.
	 */
	private SsjjFNSpecialAdapter mAdapter;

	public static synchronized SsjjFNSpecial getInstance() {
		if (instance == null) {
			instance = new SsjjFNSpecial();
		}
		return instance;
	}

	void setAdapter(SsjjFNSpecialAdapter adapter) {
		mAdapter = adapter;
	}

	public boolean isSurportApi(String api) {
		return mAdapter != null && mAdapter.isSurportApi(api);
	}

	/**
	 * With no adapter the listener gets code 0, message "not support" and empty data, so the code
	 * alone does not tell this apart from success.
	 */
	public void invoke(Activity activity, String funcName, SsjjFNParams params, SsjjFNListener listener) {
		if (mAdapter != null) {
			mAdapter.invoke(activity, funcName, params, listener);
		} else if (listener != null) {
			listener.onCallback(0, "not support", new SsjjFNParams());
		}
	}

	/**
	 * Logs only and never calls the listener, whose one callback is onCompleted.
	 */
	public void qihooRegRealName(Activity activity, SsjjFNSpecialAdapter.QihooRegRealNameListener listener) {
		LogUtil.i("qihooRegRealName: not support");
	}

	public void qihooQueryAntiAddiction(Activity activity, SsjjFNSpecialAdapter.QihooQueryAntiAddictionListener listener) {
		LogUtil.i("qihooQueryAntiAddiction: not support");
	}

	public void ucShowVipPage(Activity activity, SsjjFNSpecialAdapter.UCShowVipPageListener listener) {
		if (listener != null) {
			listener.onFailed();
		}
	}

	public void momoGetFriendList(int authType, SsjjFNSpecialAdapter.MomoFriendListListener listener) {
		if (listener != null) {
			listener.onFriendListFailed();
		}
	}

	public void momoGetUserInfo(SsjjFNSpecialAdapter.MomoGetUserInfoListener listener) {
		// Delegates with a null user id, so both overloads report onGetInfoFailed.
		momoGetUserInfo(null, listener);
	}

	public void momoGetUserInfo(String otherUserId, SsjjFNSpecialAdapter.MomoGetUserInfoListener listener) {
		if (listener != null) {
			listener.onGetInfoFailed();
		}
	}

	/**
	 * The three share methods report onShareFailed through one helper, never success or cancel.
	 */
	public void momoGetShareWithUiItent(Activity activity, int type, String content, String imageUrl, String callbackId,
			SsjjFNSpecialAdapter.MomoShareListener listener) {
		momoShareFailed(listener);
	}

	public void momoShareToFeed(Activity activity, String content, File image, String callbackId, SsjjFNSpecialAdapter.MomoShareListener listener) {
		momoShareFailed(listener);
	}

	public void momoShareToFriend(Activity activity, String friendId, String content, String callbackId,
			SsjjFNSpecialAdapter.MomoShareListener listener) {
		momoShareFailed(listener);
	}

	private void momoShareFailed(SsjjFNSpecialAdapter.MomoShareListener listener) {
		if (listener != null) {
			listener.onShareFailed();
		}
	}

	/**
	 * The user-center and feedback methods take no listener and only write a log line.
	 */
	public void momoShowUserCenterLogo(Activity activity, int position) {
		LogUtil.i("momoShowUserCenterLogo: not support");
	}

	public void momoHideUserCenterLogo(Activity activity) {
		LogUtil.i("momoHideUserCenterLogo: not support");
	}

	public void momoShowUserCenter(Activity activity) {
		LogUtil.i("momoShowUserCenter: not support");
	}

	public void momoFeedback(Activity activity) {
		LogUtil.i("momoFeedback: not support");
	}
}
