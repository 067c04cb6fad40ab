/*
 * Tests the region 6 third-party top-up using PayTestSupport's backend config. setUp logs in and
 * waits until PayConfig.timer is null, which these tests treat as the end of the config load.
 * Tests open the dialog through version6 PayManager and the chooser's other-pay view, then check
 * channel visibility, the orders received, toasts and the result counters. The errors rule
 * captures standard error so the failure-path test can check that no exception text was printed.
 */
package com.welvaren.sdk.pay.checkout2;

import static com.welvaren.sdk.pay.PayTestSupport.find;
import static com.welvaren.sdk.pay.PayTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.welvaren.net.WelvarenTradeInfo;
import com.welvaren.sdk.StringResolver;
import com.welvaren.sdk.base.database.DeviceInfo;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.base.login.LogoutHelper;
import com.welvaren.sdk.SdkTestSupport;
import com.welvaren.sdk.pay.PayTestSupport;
import com.welvaren.sdk.pay.version6.PayManager;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.backend.Backend;

/** The EN (region 6) third-party top-up: its config after login, the dialog, and its channels' orders. */
@RunWith(RobolectricTestRunner.class)
public class EnTopUpTest {

	private Backend backend;
	private Activity activity;
	private final PayTestSupport.Result result = new PayTestSupport.Result();
	private int dismissed;
	/**
	 * Its toString gives the captured error output, which is searched for "Exception".
	 */
	@Rule
	public final SdkTestSupport.StandardError errors = new SdkTestSupport.StandardError();

	@Before
	public void setUp() throws Exception {
		backend = PayTestSupport.startBackend();
		activity = PayTestSupport.activity();
		PayTestSupport.login(activity);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return PayConfig.timer == null;
			}
		});
	}

	@After
	public void tearDown() throws Exception {
		Backend.stop();
		SdkTestSupport.freshStores();
	}

	@Test
	public void configIsLoadedAfterLoginOrFailsWithoutATrace() throws Exception {
		// coinBalance comes from plat_money 5 and defaultAmount from min_plat_money 10.
		assertEquals("5", PayConfig.coinBalance);
		assertEquals("10", PayConfig.defaultAmount);
		assertEquals("my", DeviceInfo.getInstance(activity).sessionId);
		// 0 and 8 are View.VISIBLE and View.GONE.
		assertEquals(0, PayConfig.payPalVisibility);
		assertEquals(0, PayConfig.myEasy2PayVisibility);
		assertEquals(0, PayConfig.myanmarVisibility);
		assertEquals(8, PayConfig.thEasy2PayVisibility);
		// Channel "7" is the MYR codapay sub-payment; no THB entry exists, so Thailand has no
		// channels.
		assertEquals("7", PayConfig.getChannels("Malaysia").get(0).getId());
		assertNull(PayConfig.getChannels("Thailand"));
		assertEquals(LoginManager.getInstance().getCurrentUser().accessToken,
				backend.received("pay/util/config").get(0).param("oauth_token"));

		// A failed request ends the load as well, as the Thai loader's does: logout is set up with the context.
		final Field logoutContext = LogoutHelper.class.getDeclaredField("appContext");
		logoutContext.setAccessible(true);
		logoutContext.set(null, null);
		backend.route("pay/util/config", request -> Backend.text(500, "down"));
		PayConfig.getInstance().fetchConfig(activity);
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return logoutContext.get(null) != null;
			}
		});
		// The captured output is the assertion message, so a failure shows what was printed.
		assertFalse(errors.toString(), errors.toString().contains("Exception"));
	}

	/** Chooses the third party in the chooser and returns the top-up dialog's layout. */
	private TopUpDialog openTopUp() {
		PayManager.getInstance().pay(activity, PayTestSupport.trade(), result, new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
				dismissed++;
			}
		});
		// The other-pay view opens the top-up dialog; find then locates its frame, whose owner is
		// the TopUpDialog.
		PayChannelDialog.getInstance().otherPayView.performClick();
		return find(ShadowDialog.getLatestDialog(), WindowFocusFrameLayout.class).owner;
	}

	@Test
	public void topUpShowsTheCountrysChannelsAndOpensAWebOrder() throws Exception {
		final TopUpDialog layout = openTopUp();
		final Dialog payDialog = ShadowDialog.getLatestDialog();
		assertEquals("Malaysia", CountrySelector.selectedView.getTag());
		assertEquals(View.VISIBLE, layout.myEasy2PayButton.getVisibility());
		assertEquals(View.VISIBLE, layout.payPalButton.getVisibility());
		assertEquals(View.VISIBLE, layout.myanmarButton.getVisibility());
		assertEquals(View.GONE, layout.thEasy2PayButton.getVisibility());
		assertEquals(View.GONE, layout.googleButton.getVisibility());

		layout.payPalButton.performClick();
		// paypal has two products, so products[1] is the 20 one, which is why the request's amount
		// is "20".
		assertEquals(2, layout.products.length);
		layout.products[1].actionButton.performClick();
		// The web dialog replaces the pay dialog as the latest, so waiting for a different dialog
		// waits for the order page.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() != payDialog;
			}
		});
		WebView web = find(ShadowDialog.getLatestDialog(), WebView.class);
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(backend.baseUrl() + "pay/page?order="));
		assertEquals("20", backend.received("pay/paypal/pay").get(0).param("amount"));
		assertEquals(0, result.success + result.failure);
	}

	@Test
	public void myCardCardPayIsRefused() throws Exception {
		TopUpDialog layout = openTopUp();
		layout.myCardButton.performClick();
		layout.cardNumberEdit.setText("MC123");
		layout.cardPasswordEdit.setText("secret");
		layout.largeTopupButton.performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return result.failure == 1;
			}
		});
		assertEquals(0, result.success);
		// The card number typed above reaches the mycard request as card_id.
		assertEquals("MC123", backend.received("pay/mycard/ingame_pay/").get(0).param("card_id"));
	}

	@Test
	public void platformCoinsShowBalanceAndGoldButCannotPay() throws Exception {
		final TopUpDialog layout = openTopUp();
		layout.platformCoinButton.performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Balances load asynchronously; 5 is plat_money, and the trailing space keeps "50"
				// from matching.
				return layout.gemBalanceText.getText().toString().startsWith("100")
						&& layout.coinBalanceText.getText().toString().startsWith("5 ");
			}
		});
		assertEquals("10", layout.coinAmountEdit.getText().toString());
		layout.coinBuyButton.performClick();
		// A balance of 5 cannot cover the amount of 10, so a toast refuses and no pay_to_game
		// request is sent.
		assertEquals(StringResolver.resolve("平台币不足，请先充值平台币"), ShadowToast.getTextOfLatestToast());
		assertTrue(backend.received("pay/platmoney/pay_to_game").isEmpty());
		assertEquals(0, result.success + result.failure);
	}

	@Test
	public void closingTheDialogReachesTheCallersDismissListener() {
		TopUpDialog layout = openTopUp();
		layout.closeButton.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, dismissed);
		// The dialog is closed as well as the listener being called once.
		assertTrue(!ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void vietnamsOtherStoresOpenTheTopUpWithoutTheChooser() {
		WelvarenTradeInfo info = PayTestSupport.trade();
		info.storeType = "appvn";
		// The version8 manager with storeType appvn skips the chooser; no dismiss listener is
		// passed.
		com.welvaren.sdk.pay.version8.PayManager.getInstance().pay(activity, info, result, null);
		assertNotNull(find(ShadowDialog.getLatestDialog(), WindowFocusFrameLayout.class));
	}
}
