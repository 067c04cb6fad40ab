package com.lanvelor.fnsdk.core.share;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Shares a link through Android's own share sheet, the one share target this build has. Android does not
 * tell the app what the user did in the sheet: handing the item to it is the success.
 */
public class FNShare {
	/** The share target: Android's share sheet. */
	public static final String SHARE_TO_SYSTEM = "system";

	private static FNShare instance;

	public static synchronized FNShare getInstance() {
		if (instance == null) {
			instance = new FNShare();
		}
		return instance;
	}

	/** The share sheet needs nothing set up or released. */
	public void init(Activity activity) {
	}

	public void release(Activity activity) {
	}

	public List<String> getSurportList() {
		List<String> list = new ArrayList<String>();
		list.add(SHARE_TO_SYSTEM);
		return list;
	}

	public void share(Activity activity, List<String> shareTo, FNShareItem item, FNShareDialogListener dialogListener,
			FNShareListener listener) {
		// Without "system" in shareTo nothing is shown, and only the dialog listener hears of it.
		if (shareTo == null || !shareTo.contains(SHARE_TO_SYSTEM)) {
			dialogListener.onShowFail(item, "no share target");
			return;
		}
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, item.title);
		// A desc of "Play" and a link of "L" give "Play\nL"; a null field shows as "null".
		send.putExtra(Intent.EXTRA_TEXT, item.desc + "\n" + item.link);
		try {
			activity.startActivity(Intent.createChooser(send, item.title));
		} catch (Exception e) {
			dialogListener.onShowFail(item, "" + e.getMessage());
			listener.onFail(item, "" + e.getMessage());
			return;
		}
		// Once the sheet opens, all three success calls run at once, before the user picks a
		// target.
		dialogListener.onShowSucc(item);
		dialogListener.onClickShareTo(SHARE_TO_SYSTEM, item);
		listener.onSucceed(item);
	}
}
