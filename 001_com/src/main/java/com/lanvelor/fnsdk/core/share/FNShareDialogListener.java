/*
 * Hears a share dialog's outcomes: shown, failed to show, cancelled or a share target picked.
 */
package com.lanvelor.fnsdk.core.share;

public interface FNShareDialogListener {
	void onCancel(FNShareItem item);

	void onClickShareTo(String shareTo, FNShareItem item);

	void onShowFail(FNShareItem item, String msg);

	void onShowSucc(FNShareItem item);
}
