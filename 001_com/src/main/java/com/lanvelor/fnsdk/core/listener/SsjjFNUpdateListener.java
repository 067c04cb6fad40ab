/*
 * Outcomes of SsjjFNSDK.checkAndUpdateVersion; forced and normal updates get their own loading and
 * cancel callbacks.
 */
package com.lanvelor.fnsdk.core.listener;

public interface SsjjFNUpdateListener {
	void onNotSDCard();

	void onNotNewVersion();

	void onNormalUpdateLoading();

	void onNetWorkError();

	void onForceUpdateLoading();

	void onException(String exception);

	void onCheckVersionFailure();

	void onCancelNormalUpdate();

	void onCancelForceUpdate();
}
