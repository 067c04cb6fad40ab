/*
 * Builds every form page inside one frame: a header, a message line, the name row, the password
 * field, the submit button, two entry rows, and a saved-account dropdown laid over them. showPage
 * sets the title and button texts and decides which parts are visible for each page value. show()
 * refills the dropdown from the PanelListener. Every tap goes through this panel's onClick and is
 * then sent on to the click listener or the PanelListener. Both listeners are used without null
 * checks, so set them before show() is called or any view is tapped.
 */
package com.welvaren.sdk.base.login;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welvaren.sdk.StringResolver;
import com.welvaren.sdk.base.database.UserSession;
import com.welvaren.sdk.base.ui.DensityUtil;

import java.util.ArrayList;

/**
 * The form pages of the login dialog in one panel, chosen by setPage: log in (saved accounts, name
 * and password, and the register, forgot-password, Facebook, Google and guest entries), register,
 * the register tip, and binding a guest to a named account. The submit, back and close buttons go
 * to the click listener, with this panel as their tag and one of the ID_ values as their id; the
 * other entries go to the PanelListener.
 */
public class LoginFormPanel extends LoginPanel implements View.OnClickListener {

	/**
	 * The page values have no order. showPage only compares against them.
	 */
	public static final int PAGE_LOGIN = 3;
	public static final int PAGE_REGISTER = 4;
	/** 2, which LoginWelvarenDialogListenerImpl and the bind panel's guest mode share. */
	public static final int PAGE_TEMP_BIND = 2;
	public static final int PAGE_REGISTER_TIP = 5;
	/**
	 * showPage has no case for this value. Like PAGE_REGISTER, it falls through to the register
	 * title and the "注册" button text.
	 */
	public static final int PAGE_PASSWORD = 6;

	/**
	 * These ids go on the submit, back and close views, so the click listener can tell the three
	 * apart with getId alone.
	 */
	public static final int ID_SUBMIT = 0x4c0001;
	public static final int ID_BACK = 0x4c0002;
	public static final int ID_CLOSE = 0x4c0003;

	/** The input fields of a page: the name (or mail address) and the password. */
	public static class Form {
		public EditText inputField;
		public EditText passwordField;
	}

	/**
	 * The constructor's showPage(PAGE_LOGIN) sets this again. Every later setPage overwrites it.
	 */
	public int page = PAGE_LOGIN;
	public Form form = new Form();
	/** The close button; LoginManager shows or hides it per page. It starts hidden. */
	public View closeButton;
	public TextView messageView;
	TextView titleView;
	TextView backButton;
	Button submitButton;
	LinearLayout content;
	private TextView accountToggle;
	private ScrollView accountFrame;
	private LinearLayout accountList;
	private TextView registerEntry;
	private TextView forgotEntry;
	private TextView facebookEntry;
	private TextView googleEntry;
	private TextView guestEntry;
	private PanelListener listener;
	private View.OnClickListener clickListener;

	public LoginFormPanel(Context context) {
		super(context);
		FrameLayout frame = new FrameLayout(context);
		frame.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		frame.setBackgroundDrawable(LoginTheme.page());
		content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		int padding = DensityUtil.dp(16.0F);
		content.setPadding(padding, DensityUtil.dp(8.0F), padding, padding);
		frame.addView(content, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

		LinearLayout header = new LinearLayout(context);
		header.setGravity(Gravity.CENTER_VERTICAL);
		backButton = LoginTheme.link(context, "返回");
		titleView = LoginTheme.text(context, "", 17.0F);
		// The local shadows the field. It is stored so LoginManager can show or hide it later, and
		// the id and listener set below use the same object.
		TextView closeButton = LoginTheme.link(context, "关闭");
		closeButton.setVisibility(View.GONE);
		this.closeButton = closeButton;
		// Back and close are each fixed at 56dp. The title, with width 0 and weight 1, takes the
		// rest of the header between them.
		header.addView(backButton, new LinearLayout.LayoutParams(DensityUtil.dp(56.0F), LinearLayout.LayoutParams.MATCH_PARENT));
		header.addView(titleView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F));
		header.addView(closeButton, new LinearLayout.LayoutParams(DensityUtil.dp(56.0F), LinearLayout.LayoutParams.MATCH_PARENT));
		content.addView(header, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dp(32.0F)));

		messageView = LoginTheme.text(context, "", 13.0F);
		content.addView(messageView);

		LinearLayout nameRow = new LinearLayout(context);
		form.inputField = LoginTheme.field(context, "请输入账号", false);
		nameRow.addView(form.inputField, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F));
		// showPage hides this toggle. Only show() makes it visible again, and only when at least
		// one account row was added.
		accountToggle = LoginTheme.link(context, "▼");
		nameRow.addView(accountToggle, new LinearLayout.LayoutParams(DensityUtil.dp(38.0F), LinearLayout.LayoutParams.MATCH_PARENT));
		content.addView(nameRow, LoginTheme.rowParams(38.0F));
		form.passwordField = LoginTheme.field(context, "请输入密码", true);
		content.addView(form.passwordField);
		submitButton = LoginTheme.button(context, "登录");
		content.addView(submitButton);

		LinearLayout entryRow = new LinearLayout(context);
		registerEntry = LoginTheme.link(context, "注册账号");
		forgotEntry = LoginTheme.link(context, "忘记密码");
		entryRow.addView(registerEntry, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F));
		entryRow.addView(forgotEntry, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F));
		content.addView(entryRow, LoginTheme.rowParams(30.0F));
		LinearLayout thirdPartyRow = new LinearLayout(context);
		facebookEntry = LoginTheme.link(context, "Facebook登录");
		googleEntry = LoginTheme.link(context, "Google登录");
		guestEntry = LoginTheme.link(context, "游客登录");
		thirdPartyRow.addView(facebookEntry, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F));
		thirdPartyRow.addView(googleEntry, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F));
		thirdPartyRow.addView(guestEntry, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F));
		content.addView(thirdPartyRow, LoginTheme.rowParams(30.0F));

		// The saved accounts drop down over the fields below the name field.
		accountList = new LinearLayout(context);
		accountList.setOrientation(LinearLayout.VERTICAL);
		accountFrame = new ScrollView(context);
		accountFrame.setBackgroundDrawable(LoginTheme.box(LoginTheme.backgroundColor, LoginTheme.borderColor));
		accountFrame.addView(accountList);
		accountFrame.setVisibility(View.GONE);
		FrameLayout.LayoutParams listParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		listParams.gravity = Gravity.TOP;
		// 84dp is the top padding (8), plus the header (32), plus the name row's top margin (6),
		// plus its height (38). The dropdown therefore opens just under the name row when the
		// message line is hidden, as it is on the login page.
		listParams.topMargin = DensityUtil.dp(84.0F);
		listParams.leftMargin = padding;
		listParams.rightMargin = padding;
		frame.addView(accountFrame, listParams);

		submitButton.setId(ID_SUBMIT);
		backButton.setId(ID_BACK);
		closeButton.setId(ID_CLOSE);
		// Each of the nine views gets this panel as its tag and as its listener. ClickListener
		// later reads the tag to find the panel and its form.
		View[] clickable = { submitButton, backButton, closeButton, accountToggle, registerEntry, forgotEntry,
				facebookEntry, googleEntry, guestEntry };
		for (int i = 0; i < clickable.length; i++) {
			clickable[i].setTag(this);
			clickable[i].setOnClickListener(this);
		}
		view = frame;
		// This runs last, because showPage touches every view built above.
		showPage(PAGE_LOGIN);
	}

	public void setClickListener(View.OnClickListener listener) {
		clickListener = listener;
	}

	public void setListener(PanelListener listener) {
		this.listener = listener;
	}

	public void setPage(int page) {
		showPage(page);
	}

	private void showPage(int page) {
		this.page = page;
		// Without a match, the register texts and a null message stay. A null message empties the
		// message line and hides it.
		boolean login = page == PAGE_LOGIN;
		boolean tip = page == PAGE_REGISTER_TIP;
		boolean bind = page == PAGE_TEMP_BIND;
		String title = "注册账号";
		String submit = "注册";
		String message = null;
		if (login) {
			title = "账号登录";
			submit = "登录";
		} else if (bind) {
			title = "绑定账号";
			submit = "绑定";
			message = "绑定后可使用该账号登录，游客资料不会丢失";
		} else if (tip) {
			title = "温馨提示";
			message = "游客账号在更换设备或清除资料后会丢失，建议注册账号";
		}
		titleView.setText(StringResolver.resolve(title));
		submitButton.setText(StringResolver.resolve(submit));
		messageView.setText(message == null ? "" : StringResolver.resolve(message));
		setVisible(messageView, message != null);
		// The input field's parent is nameRow, so this also hides the account toggle. On the
		// register tip page only the title, the message and the register entry are left visible.
		setVisible((View) form.inputField.getParent(), !tip);
		setVisible(form.passwordField, !tip);
		setVisible(submitButton, !tip);
		// Any page change hides the toggle and closes the dropdown. Only show() reveals the toggle
		// again, and only on the login page.
		setVisible(accountToggle, false);
		setVisible(accountFrame, false);
		setVisible((View) registerEntry.getParent(), login || tip);
		setVisible(forgotEntry, login);
		// The Facebook entry's parent is the third-party row, so the Google and guest entries
		// share its visibility. On the bind page the guest entry is then hidden, which leaves
		// Facebook and Google.
		setVisible((View) facebookEntry.getParent(), login || bind);
		setVisible(guestEntry, login);
	}

	/**
	 * Shows the login page's saved accounts (the listener's account list, of UserSession) behind
	 * the toggle next to the name field. The list starts closed.
	 */
	public void show() {
		accountList.removeAllViews();
		setVisible(accountFrame, false);
		// On any other page the listener is not asked. The list stays empty, and the toggle stays
		// hidden.
		ArrayList accounts = page == PAGE_LOGIN ? listener.getAccountList() : null;
		if (accounts != null) {
			for (int i = 0; i < accounts.size(); i++) {
				// The list is raw, and each item is cast to UserSession. A different element type
				// would throw here.
				addAccountRow(accounts, (UserSession) accounts.get(i));
			}
		}
		setVisible(accountToggle, accountList.getChildCount() > 0);
	}

	/**
	 * Each row keeps the list it came from and its account. Delete removes the account from that
	 * same list object and also drops the row.
	 */
	private void addAccountRow(final ArrayList accounts, final UserSession account) {
		final LinearLayout row = new LinearLayout(context);
		row.setGravity(Gravity.CENTER_VERTICAL);
		TextView name = LoginTheme.text(context, account.username, 14.0F);
		name.setGravity(Gravity.CENTER_VERTICAL);
		name.setPadding(DensityUtil.dp(8.0F), 0, 0, 0);
		TextView delete = LoginTheme.link(context, "删除");
		row.addView(name, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F));
		row.addView(delete, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
		accountList.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dp(36.0F)));
		name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Order of steps: fill the name, clear the password, close the dropdown, and only
				// then tell the listener. PanelListenerImpl may start a login from this account.
				form.inputField.setText(account.username);
				clearInput();
				onLeave();
				listener.onAccountSelected(account);
			}
		});
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The toggle is recomputed from the rows left. After the last row goes, the empty
				// dropdown is closed as well. The listener gets only the username.
				accountList.removeView(row);
				accounts.remove(account);
				setVisible(accountToggle, accountList.getChildCount() > 0);
				if (accountList.getChildCount() == 0) {
					onLeave();
				}
				listener.onAccountDeleted(account.username);
			}
		});
	}

	public void setBackEnabled(boolean enabled) {
		setVisible(backButton, enabled);
	}

	/** Empties the password field. */
	public void clearInput() {
		form.passwordField.setText("");
	}

	/** Closes the saved account list when the page is left. */
	public void onLeave() {
		setVisible(accountFrame, false);
	}

	/** The submit button; the password pages send it elsewhere. */
	void onSubmit(View v) {
		clickListener.onClick(v);
	}

	@Override
	public void onClick(View v) {
		// Submit is matched by reference, so onSubmit can send it elsewhere. Back and close are
		// matched by id and passed on unchanged, still carrying this panel as their tag.
		if (v == submitButton) {
			onSubmit(v);
		} else if (v.getId() == ID_BACK || v.getId() == ID_CLOSE) {
			clickListener.onClick(v);
		} else if (v == accountToggle) {
			// Each tap on the toggle flips the dropdown between visible and gone.
			setVisible(accountFrame, accountFrame.getVisibility() != View.VISIBLE);
		} else if (v == registerEntry) {
			listener.onRegister();
		} else if (v == forgotEntry) {
			listener.onForgotPassword();
		} else if (v == facebookEntry) {
			listener.onFacebookLogin();
		} else if (v == googleEntry) {
			listener.onGoogleLogin();
		} else if (v == guestEntry) {
			listener.onGuestLogin();
		}
	}
}
