package com.welvaren.sdk.pay.checkout2;

import static com.welvaren.sdk.pay.PayTestSupport.find;
import static com.welvaren.sdk.pay.PayTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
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
import com.welvaren.sdk.pay.PayTestSupport;
import com.welvaren.sdk.pay.version6.PayManager;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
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
		PayTestSupport.freshStores();
	}

	@Test
	public void configIsLoadedAfterLogin() {
		assertEquals("5", PayConfig.coinBalance);
		assertEquals("10", PayConfig.defaultAmount);
		assertEquals("my", DeviceInfo.getInstance(activity).sessionId);
		assertEquals(0, PayConfig.payPalVisibility);
		assertEquals(0, PayConfig.myEasy2PayVisibility);
		assertEquals(0, PayConfig.myanmarVisibility);
		assertEquals(8, PayConfig.thEasy2PayVisibility);
		assertEquals("7", PayConfig.getChannels("Malaysia").get(0).getId());
		assertNull(PayConfig.getChannels("Thailand"));
		assertEquals(LoginManager.getInstance().getCurrentUser().accessToken,
				backend.received("pay/util/config").get(0).param("oauth_token"));
	}
}
