/*
 * Base for a channel's special adapter: SsjjFNSDK creates it once from FNConfig and calls init
 * with the activity and the main adapter, and SsjjFNSpecial forwards isSurportApi and invoke to
 * it. The nested interfaces and MomoUserInfo are the callback types of SsjjFNSpecial's fixed
 * methods.
 */
package com.lanvelor.fnsdk.core;

import android.app.Activity;

import java.util.ArrayList;

/**
 * A channel's special functions, reached through SsjjFNSpecial by name. The nested listeners belong to the
 * China channels' functions, which this build's channel does not have.
 */
public abstract class SsjjFNSpecialAdapter {
	/**
	 * Both are set by init and null before it, so subclasses reach the main adapter only after
	 * SsjjFNSDK.init.
	 */
	protected Activity mActivity;
	protected SsjjFNAdapter mAdapter;

	public void init(Activity activity, SsjjFNAdapter adapter) {
		mActivity = activity;
		mAdapter = adapter;
	}

	public abstract boolean isSurportApi(String api);

	public abstract void invoke(Activity activity, String funcName, SsjjFNParams params, SsjjFNListener listener);

	public interface QihooRegRealNameListener {
		void onCompleted(String value);
	}

	public interface QihooQueryAntiAddictionListener {
		void onCompleted(String value);
	}

	public interface UCShowVipPageListener {
		void onExitPage();

		void onFailed();
	}

	public interface MomoFriendListListener {
		void onFriendListSuccess(ArrayList<MomoUserInfo> list);

		void onFriendListFailed();
	}

	public interface MomoGetUserInfoListener {
		void onGetInfoSuccess(MomoUserInfo info);

		void onGetInfoFailed();
	}

	public interface MomoShareListener {
		void onShareSuccess();

		void onShareFailed();

		void onShareCancel();
	}

	/**
	 * toString joins both fields: name a and userId 7 give "name: a, userId: 7".
	 */
	public static class MomoUserInfo {
		public String name;
		public String userId;

		@Override
		public String toString() {
			return "name: " + name + ", userId: " + userId;
		}
	}
}
