/*
 * Drives the three login panels under Robolectric and checks, by walking each panel's view tree,
 * which texts and input hints are visible on each page and bind mode. One Recorder object serves
 * as the listener for every panel. It hands the panels the shared accounts list and appends one
 * string per callback to events, so a test can check the order of the clicks with a single string
 * comparison at the end. setUp must run before any panel is built, because it sets up the
 * activity, density, strings and language that the panels are created with.
 */
package com.welvaren.sdk.base.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.welvaren.net.Welvaren;
import com.welvaren.sdk.StringResolver;
import com.welvaren.sdk.base.database.UserSession;
import com.welvaren.sdk.base.ui.DensityUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The page rules of the login panels that the login jobs rest on: which fields and entries each
 * page and bind mode shows, and the saved-account list of the login page.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginPanelsTest {

	private Activity activity;
	/**
	 * Raw list returned by Recorder.getAccountList; the login page reads its saved accounts from
	 * this same object, so the deletion test can see the panel removing entries here.
	 */
	private final ArrayList accounts = new ArrayList();
	/**
	 * Each listener callback appends one line here in call order, and tests compare its toString,
	 * for example "[picked second02, deleted first01, deleted second02]".
	 */
	private final List<String> events = new ArrayList<String>();

	@Before
	public void setUp() {
		// A fully created activity gives the panels a real context to build their views in.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		DensityUtil.init(activity);
		// Chinese has no table: the pages show the source texts.
		StringResolver.init(activity);
		// Welvaren is reached through getInstance, so the language is chosen again before every
		// test instead of keeping whatever an earlier test selected, such as "6" in the language
		// test.
		Welvaren.getInstance().selectLanguage(activity, "1");
	}

	@Test
	public void eachPageAndBindModeShowsItsFieldsAndEntries() {
		LoginFormPanel form = new LoginFormPanel(activity);
		form.setListener(new Recorder());
		// show() builds the default page, which the first assertions check before setPage changes
		// it.
		form.show();
		assertShown(form, true, "账号登录", "hint:请输入账号", "hint:请输入密码", "登录", "注册账号", "忘记密码",
				"Facebook登录", "Google登录", "游客登录");
		// The arrow ▼ is missing because accounts is empty in this test; the saved-account test
		// shows it once the list holds sessions.
		assertShown(form, false, "关闭", "▼");
		// The same panel is reused across pages, so each step checks that entries from the
		// previous page are hidden, not only that new ones appear.
		form.setPage(LoginFormPanel.PAGE_TEMP_BIND);
		assertShown(form, true, "绑定账号", "hint:请输入密码", "绑定", "Facebook登录", "Google登录");
		assertShown(form, false, "游客登录", "忘记密码", "注册账号");
		form.setPage(LoginFormPanel.PAGE_REGISTER_TIP);
		assertShown(form, true, "温馨提示", "注册账号");
		assertShown(form, false, "hint:请输入账号", "hint:请输入密码", "注册");

		PasswordFormPanel password = new PasswordFormPanel(activity);
		// Recorder implements several listener interfaces; the cast gives the argument the static
		// type PasswordPanelListener.
		password.setListener((PasswordPanelListener) new Recorder());
		assertShown(password, true, "找回密码", "hint:请输入绑定的邮箱", "发送邮件");
		assertShown(password, false, "hint:请输入密码", "Facebook登录", "返回登录");
		password.form.inputField.setText("mail@example.com ");
		find(password.getView(), "发送邮件").performClick();
		// The page is switched by hand after the click, so this checks the sent page's layout, not
		// that sending changes the page by itself.
		password.setPage(PasswordFormPanel.PAGE_EMAIL_SENT);
		assertShown(password, true, "邮件已发送", "返回登录");
		assertShown(password, false, "发送邮件", "hint:请输入绑定的邮箱");
		find(password.getView(), "返回登录").performClick();

		AccountBindPanel bind = new AccountBindPanel(activity);
		bind.setListener(new Recorder());
		// accountName is set before setBindMode, and mode 1 shows it as a visible text.
		bind.accountName = "player01";
		// Mode 1 shows the welcome, the name and the enter and switch buttons; mode 2 adds
		// Facebook, Google and register binding to these; mode 8 keeps the binding buttons but
		// hides enter and switch.
		bind.setBindMode(1);
		assertShown(bind, true, "欢迎回来", "player01", "进入游戏", "切换账号");
		assertShown(bind, false, "绑定Facebook", "注册并绑定");
		bind.setBindMode(2);
		assertShown(bind, true, "绑定Facebook", "绑定Google", "注册并绑定", "进入游戏", "切换账号");
		bind.setBindMode(8);
		assertShown(bind, true, "绑定Facebook", "绑定Google", "注册并绑定");
		assertShown(bind, false, "进入游戏", "切换账号");
		find(bind.getView(), "注册并绑定").performClick();
		// Three callbacks fire in this test, one for each clicked button (发送邮件, 返回登录, 注册并绑定), in
		// that order; setPage, setBindMode and show record nothing.
		assertEquals("[send mail@example.com, back to login, bind register]", events.toString());
	}

	@Test
	public void theBindPageTakesANewLanguage() {
		// No listener is set here; the test only reads texts.
		AccountBindPanel bind = new AccountBindPanel(activity);
		bind.setBindMode(2);
		Welvaren.getInstance().selectLanguage(activity, "6");
		// setBindMode is called again after selecting "6"; the English texts asserted next are
		// what this second call shows.
		bind.setBindMode(2);
		assertShown(bind, true, "Bind account", "You are playing as a guest. Bind the account so that it is not lost.",
				"Facebook", "Google", "Register", "Enter game", "Switch account");
	}

	@Test
	public void savedAccountsArePickedAndDeletedFromTheLoginPage() {
		UserSession first = new UserSession();
		first.username = "first01";
		UserSession second = new UserSession();
		second.username = "second02";
		// Both sessions go into the list that Recorder returns, with first01 first, so it is the
		// first row in the dropdown.
		accounts.add(first);
		accounts.add(second);
		LoginFormPanel form = new LoginFormPanel(activity);
		form.setListener(new Recorder());
		form.show();
		// Saved accounts are listed only after ▼ is clicked, so second02 is not found before that.
		assertNull(find(form.getView(), "second02"));
		find(form.getView(), "▼").performClick();
		// A password typed before picking is cleared by the pick, so the picked account starts
		// with an empty password field.
		form.form.passwordField.setText("secret");
		// Picking fills inputField with the username, fires onAccountSelected and closes the list,
		// which is why first01 is no longer found.
		find(form.getView(), "second02").performClick();
		assertEquals("second02", form.form.inputField.getText().toString());
		assertEquals("", form.form.passwordField.getText().toString());
		assertNull(find(form.getView(), "first01"));

		find(form.getView(), "▼").performClick();
		// find returns the first visible 删除, which belongs to first01; the list then holds only
		// second02 at index 0.
		find(form.getView(), "删除").performClick();
		assertEquals(1, accounts.size());
		assertSame(second, accounts.get(0));
		// The list stays open after a deletion: first01's row is gone while the next 删除 click
		// still finds second02's row.
		assertNull(find(form.getView(), "first01"));
		find(form.getView(), "删除").performClick();
		assertTrue(accounts.isEmpty());
		// With both sessions deleted, the arrow is hidden again, as in the first test with an
		// empty list.
		assertShown(form, false, "▼");
		assertEquals("[picked second02, deleted first01, deleted second02]", events.toString());
	}

	/**
	 * Collects the visible texts once, then checks each given text against that list; the failure
	 * message includes the whole list, so a failure shows what the page actually displayed.
	 */
	private void assertShown(LoginPanel panel, boolean shown, String... texts) {
		List<String> visible = new ArrayList<String>();
		collect(panel.getView(), visible);
		for (String text : texts) {
			assertEquals(text + " in " + visible, shown, visible.contains(text));
		}
	}

	/**
	 * Depth-first walk that stops at any view that is not VISIBLE, so the children of a hidden
	 * parent are skipped even when they are visible themselves. Views that are neither TextView
	 * nor ViewGroup add nothing.
	 */
	private static void collect(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// EditText is tested before TextView because it is a subclass; it adds its hint, not its
		// typed text, so a field hinted 请输入密码 gives "hint:请输入密码".
		if (view instanceof EditText) {
			texts.add("hint:" + ((EditText) view).getHint());
		} else if (view instanceof TextView) {
			texts.add(((TextView) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	/** The first shown text view with this text, or null. */
	private static View find(View view, String text) {
		// Hidden subtrees are skipped, so a row in a closed list gives null, as the assertNull
		// checks expect.
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		// Unlike collect, an EditText matches here by its typed text, since it is a TextView.
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				// Children are searched in order, and the first match wins.
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * One object that answers all three listener interfaces. getAccountList hands out the test's
	 * own accounts list, so removals done by a panel show in the assertions; every other callback
	 * only appends a line to events.
	 */
	private class Recorder implements PanelListener, PasswordPanelListener, AutoLoginListener {
		public ArrayList getAccountList() {
			return accounts;
		}

		public void onAccountSelected(UserSession account) {
			events.add("picked " + account.username);
		}

		public void onAccountDeleted(String username) {
			events.add("deleted " + username);
		}

		public void onRegister() {
			events.add("register");
		}

		public void onForgotPassword() {
			events.add("forgot");
		}

		public void onFacebookLogin() {
			events.add("facebook");
		}

		public void onGoogleLogin() {
			events.add("google");
		}

		public void onGuestLogin() {
			events.add("guest");
		}

		public void onSendMail(String email) {
			events.add("send " + email);
		}

		public void onBackToLogin() {
			events.add("back to login");
		}

		public void onEnterGame() {
			events.add("enter");
		}

		public void onSwitchAccount() {
			events.add("switch");
		}

		public void onBindFacebook() {
			events.add("bind facebook");
		}

		public void onBindGoogle() {
			events.add("bind google");
		}

		public void onBindRegister() {
			events.add("bind register");
		}
	}
}
