/*
 * Shared fixtures for the pay tests. startBackend seeds a backend with one pay config and loads
 * ServerConfig. activity builds an Activity. login signs in as a guest and waits for the
 * completion callback. The remaining helpers build a standard trade, count purchase callbacks,
 * pump the main looper until a condition holds, and search a dialog's view tree. The tests call
 * startBackend, then activity, then login, in that order.
 */
package com.welvaren.sdk.pay;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.welvaren.net.DialogError;
import com.welvaren.net.SsjjPurchaseCallBackListener;
import com.welvaren.net.WelvarenDialogListener;
import com.welvaren.net.WelvarenException;
import com.welvaren.net.WelvarenTradeInfo;
import com.welvaren.sdk.SdkTestSupport;
import com.welvaren.sdk.ServerConfig;
import com.welvaren.sdk.StringResolver;
import com.welvaren.sdk.base.database.DeviceInfo;
import com.welvaren.sdk.base.login.LoginManager;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import standin.backend.Backend;

/** What the pay tests share: the backend's pay data, a logged-in user, waiting, and finding views. */
public class PayTestSupport {

	public static Backend startBackend() throws Exception {
		// These values are what EnTopUpTest asserts: plat_money 5 becomes the coin balance,
		// min_plat_money 10 the default amount, paypal's two products (10 and 20) the two product
		// rows, and codapay's MYR sub-payment '7' the first Malaysia channel.
		JSONObject config = new JSONObject("{plat_currency:'USD',in_app_product_name:'Gems',area_code:'my',"
				+ "min_plat_money:'10',plat_money:'5',pay_list:{"
				+ "gmol_e_wallet:{product_list:[{price:'10',gold_num:'100'}]},"
				+ "gmol_prepaid_card:{product_list:[{price:'10',gold_num:'100'}]},"
				+ "paypal:{product_list:[{price:'10',gold_num:'100'},{price:'20',gold_num:'220'}]},"
				+ "mycard_ingame:{point_list:[{point:'50',gold_num:'60'}]},"
				+ "new_e2p:{product_list_of_currency:{MYR:[{price:'5',gold_num:'50'}]},supported_currency_code:['MYR']},"
				+ "codapay:{sub_payment:{MYR:{'7':{name:'Maybank',min_money:'5'}}}}}}");
		JSONObject pay = new JSONObject().put("config", config).put("gold_rate", new JSONObject().put("PLAT_MONEY", "10"));
		Backend backend = Backend.start(new JSONObject().put("pay", pay));
		ServerConfig.load();
		return backend;
	}

	public static Activity activity() {
		// setup() takes the Robolectric activity through create, start and resume, so it is ready
		// to host dialogs.
		return Robolectric.buildActivity(Activity.class).setup().get();
	}

	/**
	 * Logs in as the game does on a first start (a new guest account, region 6), from a fresh
	 * process state; LoginManager's completion then loads the region's pay config.
	 */
	public static void login(Activity activity) throws Exception {
		SdkTestSupport.freshStores();
		StringResolver.init(activity);
		DeviceInfo.getInstance(activity).apiVersion = "6";
		// A one-element array lets the anonymous listener increment a counter that the enclosing
		// method then reads.
		final int[] logins = new int[1];
		LoginManager.getInstance().startLogin(activity, new WelvarenDialogListener() {
			public void onComplete(Bundle values) {
				logins[0]++;
			}

			public void onCancel() {
			}

			public void onError(DialogError error) {
			}

			public void onWelvarenException(WelvarenException exception) {
			}
		});
		// Waits for exactly one completion; a second completion before the check would keep the
		// condition false and end in a timeout.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return logins[0] == 1;
			}
		});
	}

	/**
	 * Callers change fields as needed, for example ThaiPayTest sets money to 50.
	 */
	public static WelvarenTradeInfo trade() {
		WelvarenTradeInfo info = new WelvarenTradeInfo();
		info.money = "10";
		info.sku = "gems_100";
		info.serverId = "1";
		info.roleLevel = "3";
		info.callbackInfo = "77_1001SSJJcp";
		info.GWPublicKey = "key";
		return info;
	}

	/** Records what the purchase listener hears. */
	public static class Result implements SsjjPurchaseCallBackListener {
		public int success;
		public int failure;

		public void onPurchaseSuccess() {
			success++;
		}

		public void onPurchaseFailure() {
			failure++;
		}
	}

	/** Runs the main looper until the condition holds, 10 s at most. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// The deadline is 10000 ms after the first call.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Idling first runs every task already posted to the main looper, so callbacks posted
			// there happen before the condition is read.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			// The deadline is checked only after a failed check, so at least one check always runs
			// even with a slow start.
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			// The short sleep gives background threads time to post their results before the next
			// idle.
			Thread.sleep(20);
		}
	}

	/** The first view of the given type in the dialog, or null. */
	public static <T extends View> T find(Dialog dialog, Class<T> type) {
		// Starting at the decor view covers the whole window, including frames the dialog adds
		// around its content.
		return find(dialog.getWindow().getDecorView(), type);
	}

	/**
	 * Depth-first pre-order: the view itself is tested before its children, and children in index
	 * order, so the first match in that order wins.
	 */
	private static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
