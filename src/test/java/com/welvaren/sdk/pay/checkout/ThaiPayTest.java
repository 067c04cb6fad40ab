/*
 * Tests region "5" pay against a backend seeded with thaiConfig. setUp initialises the SDK with
 * the Thai client and region, marks Easy2Pay as unpaid and starts a guest login. It then waits
 * until PayConfigLoader holds the merchant id "m-th", the sign that the config has loaded. Each
 * test opens the dialog through openThaiDialog, clicks channels and checks the requests the
 * backend got, the web page loaded, toasts, alerts and the result counters. tearDown clears the
 * static merchant id so that the next setUp cannot pass its wait on a stale value.
 */
package com.welvaren.sdk.pay.checkout;

import static com.welvaren.sdk.pay.PayTestSupport.find;
import static com.welvaren.sdk.pay.PayTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.easy2pay.Easy2Pay;
import com.welvaren.net.DialogError;
import com.welvaren.net.Welvaren;
import com.welvaren.net.WelvarenDialogListener;
import com.welvaren.net.WelvarenException;
import com.welvaren.net.WelvarenTradeInfo;
import com.welvaren.sdk.ServerConfig;
import com.welvaren.sdk.StringResolver;
import com.welvaren.sdk.base.database.DeviceInfo;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.SdkTestSupport;
import com.welvaren.sdk.pay.PayTestSupport;
import com.welvaren.sdk.pay.checkout2.PayProduct;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.backend.Backend;

/**
 * The Thai (region "5") pay: its configuration loaded after login, the Thai top-up dialog with its
 * channels, a web-channel order, the coin panel, and the Easy2Pay SMS purchase that stays unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class ThaiPayTest {
	private Backend backend;
	private Activity activity;
	/**
	 * Passed as the purchase listener on each pay call; JUnit makes a new test instance per test,
	 * so counts start at zero.
	 */
	private final PayTestSupport.Result result = new PayTestSupport.Result();
	/**
	 * Incremented by the dismiss listener that openThaiDialog passes to pay.
	 */
	private int dismisses;

	@Before
	public void setUp() throws Exception {
		SdkTestSupport.freshStores();
		backend = Backend.start(new JSONObject().put("pay", new JSONObject().put("config", thaiConfig())));
		ServerConfig.load();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		Welvaren.init(activity, "th-client", "th-key", "", "5");
		// Keeps Easy2Pay from reporting a payment, which easy2PaySmsStaysUnpaid depends on.
		Easy2Pay.setPaidForTests(false);
		// The game's login on a first start (a guest); its completion starts the Thai configuration.
		LoginManager.getInstance().startLogin(activity, new WelvarenDialogListener() {
			public void onComplete(Bundle values) {
			}

			public void onCancel() {
			}

			public void onError(DialogError error) {
			}

			public void onWelvarenException(WelvarenException exception) {
			}
		});
		// "m-th" comes from easy2pay.e2p_parameter.THB.merchant_id in thaiConfig.
		waitFor(() -> "m-th".equals(PayConfigLoader.easy2payMerchantId));
	}

	@After
	public void tearDown() throws Exception {
		Backend.stop();
		SdkTestSupport.freshStores();
		// The static field outlives the test, so it is reset here.
		PayConfigLoader.easy2payMerchantId = "";
	}

	@Test
	public void configLoadedAfterLogin() throws Exception {
		// The first config request must carry the logged-in user's token as oauth_token.
		Backend.Request request = backend.received("pay/util/config").get(0);
		assertEquals(LoginManager.getInstance().getCurrentUser().accessToken, request.param("oauth_token"));
		assertEquals("k-th", PayConfigLoader.easy2paySecretKey);
		// sessionId takes the config's area_code "th".
		assertEquals("th", DeviceInfo.getInstance(activity).sessionId);
		// 0 and 8 are View.VISIBLE and View.GONE; easy2pay and truemoney are configured, while
		// call12 has no entry.
		assertEquals(0, PayConfigLoader.easy2payStatus);
		assertEquals(0, PayConfigLoader.truemoneyStatus);
		assertEquals(8, PayConfigLoader.call12Status);
		// Two easy2pay products, priced 30 and 50.
		assertEquals(2, PayProductHolder.getInstance().getEasy2payProducts().length);
		// products("50","500","90","900") makes truemoney's second product cost 90.
		assertEquals("90", ((PayProduct[]) PayProductHolder.getInstance().getProductsByChannel().get("truemoney"))[1].price);
	}

	@Test
	public void thaiDialogOpensWebChannelOrder() throws Exception {
		PayDialogLayout layout = openThaiDialog();
		// Only the channels the configuration turns on show; MOLPoints is off, so Easy2Pay opens first.
		assertEquals(View.VISIBLE, layout.trueMoneyButton.getVisibility());
		assertEquals(View.VISIBLE, layout.linePayButton.getVisibility());
		assertEquals(View.GONE, layout.call12Button.getVisibility());
		assertEquals(View.GONE, layout.googleButton.getVisibility());
		// 8 here matches the Easy2Pay channel that opens first.
		assertEquals(8, layout.payType);
		// One row for each of Easy2Pay's two products.
		assertEquals(2, layout.channelRows.length);

		layout.linePayButton.performClick();
		// The ewallet list has one product, 150, and its button joins the price with plat_currency
		// THB.
		assertEquals(1, layout.channelRows.length);
		assertEquals("150THB", layout.channelRows[0].payButton.getText().toString());
		layout.channelRows[0].payButton.performClick();

		// The order goes to new_pay with the line-pay channel id, the row's price and the config
		// currency.
		Backend.Request order = received("pay/easy2pay/new_pay").get(0);
		assertEquals("linepay", order.param("channel_id"));
		assertEquals("150", order.param("get_money"));
		assertEquals("THB", order.param("currency_code"));
		assertEquals("th-client", order.param("client_id"));
		assertTrue(webPage().startsWith(backend.baseUrl() + "pay/page?order="));
		// A web order leaves the purchase undecided, so neither callback has fired.
		assertEquals(0, result.success + result.failure);
	}

	@Test
	public void refusedWebChannelOrderTellsTheGame() throws Exception {
		// A reply with code "1" makes the order fail, and the game hears onPurchaseFailure.
		backend.route("pay/easy2pay/new_pay", request -> Backend.json(new JSONObject().put("code", "1").put("content", "no")));
		PayDialogLayout layout = openThaiDialog();
		layout.linePayButton.performClick();
		layout.channelRows[0].payButton.performClick();
		waitFor(() -> result.failure == 1);
	}

	@Test
	public void easy2PaySmsStaysUnpaid() throws Exception {
		PayDialogLayout layout = openThaiDialog();
		// Row 1 is Easy2Pay's second product, so get_money is 50.
		layout.channelRows[1].payButton.performClick();

		// The Thai configuration's merchant keys reach Easy2Pay, which is asked to charge the order.
		Backend.Request order = received("pay/easy2pay/get_order_info").get(0);
		assertEquals("50", order.param("get_money"));
		assertEquals("th-client", order.param("client_id"));
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		// The unpaid Easy2Pay set in setUp ends in this alert, and success stays 0.
		assertEquals("SDK internal error (error code: 302)!", shadowOf(alert).getMessage().toString());
		assertEquals(0, result.success);
	}

	@Test
	public void coinPanelShowsBalanceAndRefusesUncoveredPay() throws Exception {
		final PayDialogLayout layout = openThaiDialog();
		layout.platformCoinButton.performClick();
		// The coin button switches payType to 12.
		assertEquals(12, layout.payType);
		waitFor(() -> "99Gem(s)".equals(layout.gemText.getText().toString()));
		// The 0 matches the config's plat_money.
		assertEquals("0 Coin(s)", layout.coinBalanceText.getText().toString());

		// The seeded coins (none) do not cover the amount: refused before any order is sent.
		layout.coinPayButton.performClick();
		// Idling lets the posted toast appear before its text is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith("กรุณาทำการเติมเงิน"));
		// No pay_to_game request confirms the refusal happened on the device.
		assertEquals(0, backend.received("pay/platmoney/pay_to_game").size());

		// The coin-buying button opens the coin page in the web dialog.
		layout.coinButton.performClick();
		assertTrue(webPage().startsWith(backend.baseUrl() + "pay?&oauth_token="));
	}

	@Test
	public void cancelReachesDismissListener() throws Exception {
		// Cancelling closes the pay dialog, and its dismiss listener runs once the looper idles.
		openThaiDialog().cancelButton.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, dismisses);
	}

	/** Pays as the game does, picks the third party in the chooser and returns the Thai dialog's layout. */
	private PayDialogLayout openThaiDialog() throws Exception {
		WelvarenTradeInfo info = PayTestSupport.trade();
		// 50 is one of Easy2Pay's product prices, the amount these tests expect.
		info.money = "50";
		Welvaren.getInstance().pay(activity, info, result, dialog -> dismisses++);
		shadowOf(Looper.getMainLooper()).idle();
		// Clicks the chooser entry whose text equals the resolved key; assertTrue fails if no
		// entry with a click listener matched.
		assertTrue(click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), StringResolver.resolve("第三方充值")));
		shadowOf(Looper.getMainLooper()).idle();
		PayFocusLayout root = find(ShadowDialog.getLatestDialog(), PayFocusLayout.class);
		assertNotNull(root);
		// owner is the PayDialogLayout that holds every button the tests press.
		return root.owner;
	}

	/**
	 * Depth-first; a matching view whose performClick returns false lets the search go on to later
	 * siblings.
	 */
	private static boolean click(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view.performClick();
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			if (click(((ViewGroup) view).getChildAt(i), text))
				return true;
		}
		return false;
	}

	private List<Backend.Request> received(String path) throws Exception {
		// Waits for at least one request, then returns every request received on that path so far.
		waitFor(() -> !backend.received(path).isEmpty());
		return backend.received(path);
	}

	/** The address the web dialog showing has loaded. */
	private static String webPage() throws Exception {
		// The web dialog shows asynchronously, so waitFor retries until a WebView is in the latest
		// dialog.
		waitFor(() -> find(ShadowDialog.getLatestDialog(), WebView.class) != null);
		return shadowOf(find(ShadowDialog.getLatestDialog(), WebView.class)).getLastLoadedUrl();
	}

	/**
	 * Takes price and gold pairs in turn and expects an even count;
	 * products("30","300","50","500") gives two objects, priced 30 and 50.
	 */
	private static JSONArray products(String... priceAndGold) throws Exception {
		JSONArray list = new JSONArray();
		for (int i = 0; i < priceAndGold.length; i += 2)
			list.put(new JSONObject().put("price", priceAndGold[i]).put("gold_num", priceAndGold[i + 1]));
		return list;
	}

	/** Easy2Pay SMS with its merchant keys, the new Easy2Pay with TrueMoney and the e-wallets, no coins. */
	private static JSONObject thaiConfig() throws Exception {
		JSONObject payList = new JSONObject()
				.put("easy2pay", new JSONObject().put("product_list", products("30", "300", "50", "500"))
						.put("e2p_parameter", new JSONObject().put("THB",
								new JSONObject().put("merchant_id", "m-th").put("secret_key", "k-th"))))
				.put("new_e2p", new JSONObject()
						.put("product_list_of_currency", new JSONObject().put("THB", products("100", "1000")))
						.put("product_list_of_sub_payment", new JSONObject()
								.put("truemoney", products("50", "500", "90", "900"))
								.put("ewallet", products("150", "1500"))));
		// min_plat_money 99 and plat_money 0 set up the coin panel test, where the balance cannot
		// cover the amount.
		return new JSONObject().put("plat_currency", "THB").put("in_app_product_name", "Gems").put("area_code", "th")
				.put("min_plat_money", "99").put("plat_money", "0").put("pay_list", payList);
	}
}
