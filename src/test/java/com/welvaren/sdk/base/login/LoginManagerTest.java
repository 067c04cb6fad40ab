/*
 * Drives the login dialog through LoginManager's entry points against a local backend, clicking
 * panel buttons by their resolved labels. setUp clears the SDK's static state, starts the backend,
 * loads ServerConfig so requests reach it, and inits StringResolver so labels can be matched.
 * tearDown closes any dialog and stops the backend. The helpers idle the main looper in 300 ms
 * steps so page slides finish. waitFor polls a condition with a 10 s wall-clock limit, since
 * server replies come back asynchronously. Logins are counted in the Listener's completed list, so
 * each step waits for the nth login.
 */
package com.welvaren.sdk.base.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.welvaren.net.DialogError;
import com.welvaren.net.Welvaren;
import com.welvaren.net.WelvarenDialogListener;
import com.welvaren.net.WelvarenException;
import com.welvaren.net.WelvarenLogoutListener;
import com.welvaren.sdk.SdkTestSupport;
import com.welvaren.sdk.ServerConfig;
import com.welvaren.sdk.StringResolver;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.database.UserSession;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.backend.Backend;

/**
 * The login dialog's jobs through LoginManager as the game starts it (startLogin, startSwitchAccount,
 * startBindTempUser, logout), against the stand-in backend, clicking the panels' own buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginManagerTest {

	private Backend backend;
	private Activity activity;
	private final Listener listener = new Listener();

	/**
	 * Records each completed login bundle in order and counts cancels. Errors are ignored, so a
	 * failure shows up only as a waitFor timeout.
	 */
	static class Listener implements WelvarenDialogListener {
		final List<Bundle> completed = new ArrayList<Bundle>();
		int cancelled;

		@Override
		public void onComplete(Bundle values) {
			completed.add(values);
		}

		@Override
		public void onCancel() {
			cancelled++;
		}

		@Override
		public void onError(DialogError error) {
		}

		@Override
		public void onWelvarenException(WelvarenException exception) {
		}
	}

	@Before
	public void setUp() throws Exception {
		// start each test as a fresh process
		SdkTestSupport.freshStores();
		backend = Backend.start(null);
		ServerConfig.load();
		WelvarenSDK.mRegion = "5";
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Initialised here so that resolve can turn the source-language keys that tests click by
		// into the labels shown.
		StringResolver.init(activity);
	}

	@After
	public void tearDown() {
		LoginManager.getInstance().dismissDialog();
		Backend.stop();
	}

	/** Runs the main thread's work, page slides included (300 ms of its clock). */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
	}

	/**
	 * Each round idles first, so a condition already true after the looper runs returns at once.
	 * After 10 s of wall time the assertion fails, naming what was awaited.
	 */
	private void waitFor(String what, Check check) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			idle();
			if (check.ok()) {
				return;
			}
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	interface Check {
		boolean ok();
	}

	/**
	 * count is 1-based: waiting for login 2 returns completed.get(1).
	 */
	private Bundle waitForLogin(final int count) throws Exception {
		waitFor("login " + count, new Check() {
			public boolean ok() {
				return listener.completed.size() >= count;
			}
		});
		return listener.completed.get(count - 1);
	}

	/** The page showing: the last visible child of the page container. */
	private View page() {
		// Hidden pages stay in the container and are skipped. The last visible child counts as on
		// top, and null means none is visible.
		ViewGroup container = LoginManager.getInstance().pageContainer;
		for (int i = container.getChildCount() - 1; i >= 0; i--) {
			if (container.getChildAt(i).getVisibility() == View.VISIBLE) {
				return container.getChildAt(i);
			}
		}
		return null;
	}

	/**
	 * Depth-first search that skips invisible views together with their subtrees. It returns the
	 * first TextView whose text matches exactly.
	 */
	private TextView find(View view, String text) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return (TextView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				TextView found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Clicks the button of the page showing whose text is the key's translation. */
	private void click(String key) throws Exception {
		// Idles before searching so a pending slide has finished, and again after the click so the
		// work it posts runs.
		idle();
		TextView button = find(page(), StringResolver.resolve(key));
		assertNotNull("no button " + key, button);
		button.performClick();
		idle();
	}

	/** Fills the form page showing and presses its submit button. */
	private LoginFormPanel submit(String name, String password) {
		// The submit button carries its LoginFormPanel as its tag, which is how the test reaches
		// the form's fields.
		View submit = page().findViewById(LoginFormPanel.ID_SUBMIT);
		LoginFormPanel form = (LoginFormPanel) submit.getTag();
		form.form.inputField.setText(name);
		form.form.passwordField.setText(password);
		// This only clicks; the caller waits for the outcome, which depends on the backend's
		// reply.
		submit.performClick();
		return form;
	}

	private Bundle firstStart() throws Exception {
		// On empty stores this ends in a guest login without any click, which becomes the first
		// completed bundle.
		LoginManager.getInstance().startLogin(activity, listener);
		return waitForLogin(1);
	}

	@Test
	public void firstStartMakesGuestAndNextStartWelcomesBack() throws Exception {
		Bundle guest = firstStart();
		String[] keys = { "username", "timestamp", "signStr", "suid", "suidSignStr", "isNewGameUser",
				"serverLastLogin" };
		for (String key : keys) {
			assertTrue(key, guest.getString(key) != null && guest.getString(key).length() > 0);
		}
		// A first-time guest is a new game user with no earlier server.
		assertEquals("1", guest.getString("isNewGameUser"));
		assertEquals("0", guest.getString("serverLastLogin"));
		assertTrue(LoginManager.getInstance().getCurrentUser().isTmpAccount());
		// After the automatic guest login, no dialog is left open.
		assertNull(LoginManager.dialog);

		LoginManager.getInstance().startLogin(activity, listener);
		waitFor("welcome-back page", new Check() {
			public boolean ok() {
				return page() != null && find(page(), StringResolver.resolve("进入游戏")) != null;
			}
		});
		// The second start sends one auto_login, but the listener hears nothing until the
		// welcome-back page's button is clicked.
		assertEquals(1, backend.received("service/user/auto_login").size());
		assertEquals(1, listener.completed.size());
		click("进入游戏");
		Bundle again = waitForLogin(2);
		assertEquals(guest.getString("suid"), again.getString("suid"));
		assertEquals("0", again.getString("isNewGameUser"));
		assertEquals(0, listener.cancelled);
	}

	@Test
	public void registerLogInWrongPasswordAndSwitch() throws Exception {
		String guestSuid = firstStart().getString("suid");

		LoginManager.getInstance().startSwitchAccount(activity, listener);
		click("切换账号");
		click("注册账号");
		submit("player_one", "secret99");
		Bundle registered = waitForLogin(2);
		assertEquals("player_one", registered.getString("username"));
		// Registration yields a new suid, distinct from the guest's.
		assertFalse(guestSuid.equals(registered.getString("suid")));

		LoginManager.getInstance().startSwitchAccount(activity, listener);
		click("切换账号");
		submit("player_one", "wrong-pass");
		waitFor("wrong-password dialog", new Check() {
			public boolean ok() {
				return ShadowAlertDialog.getLatestAlertDialog() != null;
			}
		});
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(StringResolver.resolve("帳號或密碼輸入錯誤"), shadowOf(alert).getMessage().toString());
		// The alert shows the resolved wrong-credentials text. Its negative button closes it and
		// leaves the form open for the next submit.
		alert.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();

		submit("player_one", "secret99");
		Bundle loggedIn = waitForLogin(3);
		// The same form, resubmitted with the right password, must log in as the registered suid.
		assertEquals(registered.getString("suid"), loggedIn.getString("suid"));
		assertEquals(0, listener.cancelled);

		// Switching back to the guest: it is still in the account list of the login page.
		LoginManager.getInstance().startSwitchAccount(activity, listener);
		click("切换账号");
		// Opens the account list, where the guest is labelled guest followed by its suid.
		click("▼");
		click("guest" + guestSuid);
		waitFor("welcome-back page", new Check() {
			public boolean ok() {
				return find(page(), StringResolver.resolve("进入游戏")) != null;
			}
		});
		click("进入游戏");
		assertEquals(guestSuid, waitForLogin(4).getString("suid"));
	}

	@Test
	public void guestBindsFacebookAndLogsOut() throws Exception {
		String guestSuid = firstStart().getString("suid");
		Listener bind = new Listener();
		// A separate listener keeps the bind's completion out of the main listener's login count.
		LoginManager.getInstance().startBindTempUser(activity, bind);
		click("绑定Facebook");
		final Listener b = bind;
		waitFor("bind", new Check() {
			public boolean ok() {
				return b.completed.size() == 1;
			}
		});
		assertEquals(guestSuid, bind.completed.get(0).getString("suid"));
		assertFalse(LoginManager.getInstance().getCurrentUser().isTmpAccount());
		// The Facebook token login carries bind_tmp_user=yes and keeps the guest's suid, so the
		// account stops being temporary.
		assertEquals("yes", backend.received("user/fb/login_with_token").get(0).param("bind_tmp_user"));

		final boolean[] loggedOut = { false };
		LoginManager.getInstance().logout(activity, new WelvarenLogoutListener() {
			@Override
			public void onLogout() {
				loggedOut[0] = true;
			}
		});
		// The callback is checked without idling, so logout must have called it before returning.
		assertTrue(loggedOut[0]);
		assertFalse(LoginManager.getInstance().hasCurrentUser());
		// The next start does not log in by itself with the kept session: the newest account is a
		// Facebook one, so it signs in with Facebook again.
		LoginManager.getInstance().startLogin(activity, listener);
		assertEquals(guestSuid, waitForLogin(2).getString("suid"));
		assertEquals(0, backend.received("service/user/auto_login").size());
		assertEquals(2, backend.received("user/fb/login_with_token").size());
	}

	@Test
	public void passwordResetMail() throws Exception {
		firstStart();
		LoginManager.getInstance().startSwitchAccount(activity, listener);
		click("切换账号");
		click("注册账号");
		submit("mail_user@example.org", "secret99");
		waitForLogin(2);

		LoginManager.getInstance().startSwitchAccount(activity, listener);
		click("切换账号");
		click("忘记密码");
		// The password page reuses the submit id, and its tag's inputField takes the mail address.
		View send = page().findViewById(LoginFormPanel.ID_SUBMIT);
		((LoginFormPanel) send.getTag()).form.inputField.setText("nobody@example.org");
		send.performClick();
		// An address with no account is refused: the request is made, the overlay closes and the
		// page stays at PAGE_PASSWORD.
		waitFor("refusal", new Check() {
			public boolean ok() {
				return backend.received("user/password/get_back_by_mail_result").size() == 1
						&& !LoginManager.getInstance().isOverlayVisible();
			}
		});
		assertEquals(LoginFormPanel.PAGE_PASSWORD, LoginManager.currentPage);

		((LoginFormPanel) send.getTag()).form.inputField.setText("mail_user@example.org");
		send.performClick();
		waitFor("mail sent page", new Check() {
			public boolean ok() {
				return LoginManager.currentPage == PasswordFormPanel.PAGE_EMAIL_SENT;
			}
		});
		// The registered address moves the page to PAGE_EMAIL_SENT, and the second logged request
		// carries it as email.
		assertEquals("mail_user@example.org",
				backend.received("user/password/get_back_by_mail_result").get(1).param("email"));
	}

	private void pressBack() {
		// Dispatches both halves of a back press straight to the dialog, then idles so its
		// handling runs.
		LoginManager.dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		LoginManager.dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle();
	}

	@Test
	public void backKeyCancelsOnlyWithoutALogin() throws Exception {
		firstStart();
		LoginManager.getInstance().startSwitchAccount(activity, listener);
		idle();
		// On the switch page with no login made, back closes the dialog and counts one cancel.
		pressBack();
		assertNull(LoginManager.dialog);
		assertEquals(1, listener.cancelled);

		// On the welcome-back page the login is made: back enters the game, without a cancel.
		LoginManager.getInstance().startLogin(activity, listener);
		waitFor("welcome-back page", new Check() {
			public boolean ok() {
				return page() != null && find(page(), StringResolver.resolve("进入游戏")) != null;
			}
		});
		// On the welcome-back page, back completes login 2 instead of cancelling.
		pressBack();
		assertEquals(2, listener.completed.size());
		assertEquals(1, listener.cancelled);
	}

	@Test
	public void googleSignInFromTheLoginPage() throws Exception {
		firstStart();
		LoginManager.getInstance().startSwitchAccount(activity, listener);
		click("切换账号");
		click("Google登录");
		// Google sign-in starts an activity for result. The test hands its intent back with
		// RESULT_OK through doOnActivityResult, as a successful sign-in would.
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(LoginManager.googleRequestCode, started.requestCode);
		Welvaren.getInstance().doOnActivityResult(started.requestCode, Activity.RESULT_OK, started.intent);
		Bundle google = waitForLogin(2);
		assertTrue(google.getString("username").startsWith("google"));
		// The backend must receive the id token constant that the GoogleSignIn class supplies.
		assertEquals(GoogleSignIn.STAND_IN_ID_TOKEN,
				backend.received("user/google/login_with_token").get(0).param("id_token"));
	}

	@Test
	public void autoLoginThatTheServerRefusesShowsTheLoginPage() throws Exception {
		firstStart();
		// A new server knows no account: the kept autoStr is refused.
		backend = Backend.start(null);
		// ServerConfig is reloaded after the restart so requests go to the new backend.
		ServerConfig.load();
		LoginManager.getInstance().startLogin(activity, listener);
		waitFor("login page", new Check() {
			public boolean ok() {
				return page() != null && page().findViewById(LoginFormPanel.ID_SUBMIT) != null;
			}
		});
		// The refused auto-login reports no login and empties the secondary slot, but the account
		// list keeps one entry.
		assertEquals(1, backend.received("service/user/auto_login").size());
		assertEquals(1, listener.completed.size());
		assertNull(LoginManager.accountStore.getSlot(AccountStore.SLOT_SECONDARY));
		assertEquals(1, LoginManager.getInstance().getAccountList().size());
	}

	@Test
	public void aSlotAccountWithoutAutoStrShowsTheLoginPage() throws Exception {
		firstStart();
		UserSession guest = LoginManager.accountStore.getSlot(AccountStore.SLOT_SECONDARY);
		// An empty autoStr must skip auto-login, so after a single idle the login form is showing.
		guest.autoStr = "";
		LoginManager.accountStore.setSlot(guest, AccountStore.SLOT_SECONDARY);
		LoginManager.getInstance().startLogin(activity, listener);
		idle();
		assertNotNull(page().findViewById(LoginFormPanel.ID_SUBMIT));
	}

	@Test
	public void aLoginGivenOnlyAsABundleIsKeptAndReported() throws Exception {
		Bundle guest = firstStart();
		// Calling the dialog listener directly with a bundle must both report it as login 2 and
		// set the current user from it.
		new LoginWelvarenDialogListenerImpl(LoginManager.getInstance()).onComplete(guest);
		assertEquals(guest.getString("suid"), waitForLogin(2).getString("suid"));
		assertEquals(guest.getString("username"), LoginManager.getInstance().getCurrentUser().username);
	}

	@Test
	public void closingTheDialogDuringASlideLeavesTheNextOneWorking() throws Exception {
		firstStart();
		LoginManager.getInstance().startSwitchAccount(activity, listener);
		idle();
		// the slide to the login page starts, and a new switch closes the dialog before it ends
		find(page(), StringResolver.resolve("切换账号")).performClick();
		LoginManager.getInstance().startSwitchAccount(activity, listener);
		idle();
		// After one idle, the new dialog's top page must show the welcome-back button, so the
		// cut-off slide leaves nothing behind.
		assertNotNull(find(page(), StringResolver.resolve("进入游戏")));
	}
}
