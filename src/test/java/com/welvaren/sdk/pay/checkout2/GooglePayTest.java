/*
 * Tests a Google Play purchase through the version6 chooser. setUp registers the
 * com.android.vending package with the shadow package manager and logs in.
 * BillingHelper.setPaidForTests decides the outcome: unpaid gives onPurchaseFailure, paid gives
 * onPurchaseSuccess. tearDown sets it back to unpaid so a paid run does not leak into the next
 * test.
 */
package com.welvaren.sdk.pay.checkout2;

import static com.welvaren.sdk.pay.PayTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.welvaren.billing.util.BillingHelper;
import com.welvaren.sdk.SdkTestSupport;
import com.welvaren.sdk.pay.PayTestSupport;
import com.welvaren.sdk.pay.googlewallet.GoogleWalletManager;
import com.welvaren.sdk.pay.version6.PayManager;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.backend.Backend;

/** Google Play through the region's chooser: unpaid it reports failure; paid (set by the test) success. */
@RunWith(RobolectricTestRunner.class)
public class GooglePayTest {

	private Activity activity;
	private final PayTestSupport.Result result = new PayTestSupport.Result();

	@Before
	public void setUp() throws Exception {
		PayTestSupport.startBackend();
		activity = PayTestSupport.activity();
		PackageInfo store = new PackageInfo();
		store.packageName = "com.android.vending";
		store.applicationInfo = new ApplicationInfo();
		store.applicationInfo.packageName = store.packageName;
		// Robolectric's package manager starts empty, so the store package must be installed
		// explicitly.
		shadowOf(activity.getPackageManager()).installPackage(store);
		PayTestSupport.login(activity);
	}

	@After
	public void tearDown() throws Exception {
		BillingHelper.setPaidForTests(false);
		Backend.stop();
		SdkTestSupport.freshStores();
	}

	private void payWithGoogle() throws Exception {
		// a cancelled purchase screen lifts the 4 s guard against repeated requests
		GoogleWalletManager.getInstance().onActivityResult(10001, Activity.RESULT_CANCELED, null);
		PayManager.getInstance().pay(activity, PayTestSupport.trade(), result, null);
		PayChannelDialog.getInstance().googlePayView.performClick();
		// Waits for either callback, then the tests check which one fired and that it fired once.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return result.success + result.failure > 0;
			}
		});
	}

	@Test
	public void unpaidPurchaseReportsFailure() throws Exception {
		payWithGoogle();
		assertEquals(1, result.failure);
		assertEquals(0, result.success);
	}

	@Test
	public void paidPurchaseReachesSuccess() throws Exception {
		BillingHelper.setPaidForTests(true);
		payWithGoogle();
		assertEquals(1, result.success);
		assertEquals(0, result.failure);
	}
}
