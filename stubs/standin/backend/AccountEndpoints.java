/*
 * Stand-in backend part for the account calls of the login dialog: log in, register (also a guest's upgrade with
 * tmp_user_name), auto-login by autoStr, Facebook and Google token login (also binding the guest), the password-reset
 * mail and guest creation. Accounts live in memory and are really checked. Part of the stand-in backend (see Backend).
 *
 * Reply: {"code":1,"msg":"","data":{user}} on success, {"code":N,"msg":"..."} on failure. Codes: 2001 unknown name
 * or wrong password, 2002 name taken or not 6-32 characters, 2003 / 2004 the Facebook / Google account already has
 * its own account (binding a guest to it), 2005 unknown or used autoStr, 2006 no account for the reset mail, 2007 the
 * guest to upgrade or bind is unknown. Every Facebook token stands for the one stand-in Facebook user; a Google id
 * token names its Google user. No mail is sent; the request is in Backend.received.
 */
package standin.backend;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import org.json.JSONObject;

public final class AccountEndpoints {
	/** The stand-in Facebook user's id (the Facebook stand-in's LoginManager.STAND_IN_USER_ID). */
	static final String FACEBOOK_USER = "100000000000001";

	static final class Account {
		String suid;
		String username;
		String password;
		boolean guest;
		String facebook;
		String google;
		String autoStr;
		String accessToken;
		boolean created = true;
		boolean playedGame;
	}

	private final Map<String, Account> byName = new LinkedHashMap<>();
	private final Map<String, Account> byAutoStr = new LinkedHashMap<>();
	private int nextSuid = 10001;

	private AccountEndpoints() {
	}

	static void register(Backend b) {
		AccountEndpoints a = new AccountEndpoints();
		b.route("user/entry/login", r -> Backend.json(a.login(r)));
		b.route("user/entry/register", r -> Backend.json(a.register(r)));
		b.route("user/entry/tmp_user", r -> Backend.json(a.guest()));
		b.route("service/user/auto_login", r -> Backend.json(a.autoLogin(r.param("autoStr"))));
		b.route("user/fb/login_with_token", r -> Backend.json(a.tokenLogin(r, "facebook", FACEBOOK_USER, 2003)));
		b.route("user/google/login_with_token", r -> Backend.json(a.tokenLogin(r, "google", r.param("id_token"), 2004)));
		b.route("user/password/get_back_by_mail_result", r -> Backend.json(a.resetMail(r.param("email"))));
	}

	private synchronized JSONObject login(Backend.Request r) throws Exception {
		Account account = byName.get(lower(r.param("user_name")));
		if (account == null || account.password == null || !account.password.equals(r.param("user_pwd"))) {
			return fail(2001, "Wrong account or password");
		}
		return ok(account);
	}

	private synchronized JSONObject register(Backend.Request r) throws Exception {
		String name = r.param("user_name");
		String password = r.param("user_pwd");
		if (name == null || name.length() < 6 || name.length() > 32 || password == null || password.length() < 6
				|| byName.containsKey(lower(name))) {
			return fail(2002, "This account name cannot be used");
		}
		String tmpName = r.param("tmp_user_name");
		Account account;
		if (tmpName != null && !tmpName.isEmpty()) {
			account = byName.get(lower(tmpName));
			if (account == null || !account.guest) {
				return fail(2007, "No such guest account");
			}
			byName.remove(lower(tmpName));
			account.guest = false;
		} else {
			account = newAccount();
		}
		account.username = name;
		account.password = password;
		byName.put(lower(name), account);
		return ok(account);
	}

	private synchronized JSONObject guest() throws Exception {
		Account account = newAccount();
		account.guest = true;
		account.username = "guest" + account.suid;
		byName.put(lower(account.username), account);
		return ok(account);
	}

	private synchronized JSONObject autoLogin(String autoStr) throws Exception {
		Account account = autoStr == null ? null : byAutoStr.get(autoStr);
		if (account == null) {
			return fail(2005, "Please log in again");
		}
		return ok(account);
	}

	/**
	 * With bind_tmp_user=yes the guest (tmp_user_name and its oauth_token) becomes this Facebook/Google account,
	 * unless that one already has its own account (conflict code). Otherwise the Facebook/Google account logs in,
	 * and is made at its first login.
	 */
	private synchronized JSONObject tokenLogin(Backend.Request r, String provider, String id, int conflict)
			throws Exception {
		String token = r.param("facebook".equals(provider) ? "fb_access_token" : "id_token");
		if (token == null || token.isEmpty() || id == null || id.isEmpty()) {
			return fail(2001, "Sign-in failed");
		}
		Account account = null;
		for (Account a : byName.values()) {
			if (id.equals("facebook".equals(provider) ? a.facebook : a.google)) {
				account = a;
			}
		}
		if ("yes".equals(r.param("bind_tmp_user"))) {
			if (account != null) {
				return fail(conflict, "This " + provider + " account is already bound");
			}
			Account guest = byName.get(lower(r.param("tmp_user_name")));
			if (guest == null || !guest.guest || !guest.accessToken.equals(r.param("oauth_token"))) {
				return fail(2007, "No such guest account");
			}
			byName.remove(lower(guest.username));
			account = guest;
			account.guest = false;
		} else if (account == null) {
			account = newAccount();
		} else {
			return ok(account);
		}
		if ("facebook".equals(provider)) {
			account.facebook = id;
		} else {
			account.google = id;
		}
		account.username = provider + account.suid;
		byName.put(lower(account.username), account);
		return ok(account);
	}

	private synchronized JSONObject resetMail(String email) throws Exception {
		if (email == null || !byName.containsKey(lower(email)) || byName.get(lower(email)).guest) {
			return fail(2006, "No account uses this address");
		}
		return new JSONObject().put("code", 1).put("msg", "");
	}

	private Account newAccount() {
		Account account = new Account();
		account.suid = String.valueOf(nextSuid++);
		return account;
	}

	/** The user object that UserSession.fromJson reads, with a new autoStr (the old one no longer works). */
	private JSONObject ok(Account account) throws Exception {
		if (account.autoStr != null) {
			byAutoStr.remove(account.autoStr);
		}
		account.autoStr = UUID.randomUUID().toString();
		account.accessToken = UUID.randomUUID().toString();
		byAutoStr.put(account.autoStr, account);
		String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
		JSONObject user = new JSONObject();
		user.put("suid", account.suid);
		user.put("username", account.username);
		user.put("access_token", account.accessToken);
		user.put("autoStr", account.autoStr);
		user.put("timestamp", timestamp);
		user.put("expires_in", "86400");
		user.put("signStr", sign(account.username + timestamp));
		user.put("suidSignStr", sign(account.suid + timestamp));
		user.put("targetServerId", "");
		user.put("comeFrom", "0");
		user.put("is_tmp_account", account.guest ? "yes" : "no");
		user.put("warn_tmp_user_bind_min_time", "0");
		user.put("source", "");
		user.put("isNewUser", account.created ? "1" : "0");
		user.put("user_type", account.guest ? "tmp" : "normal");
		user.put("is_new_game_user", account.playedGame ? "0" : "1");
		account.created = false;
		account.playedGame = true;
		return new JSONObject().put("code", 1).put("msg", "").put("data", user);
	}

	private static JSONObject fail(int code, String msg) throws Exception {
		return new JSONObject().put("code", code).put("msg", msg);
	}

	/** The stand-in's signature: md5 of the text and a stand-in key, which a game server can check the same way. */
	static String sign(String text) throws Exception {
		byte[] digest = java.security.MessageDigest.getInstance("MD5")
				.digest((text + "stand-in-sign-key").getBytes("UTF-8"));
		StringBuilder hex = new StringBuilder();
		for (byte d : digest) {
			hex.append(String.format("%02x", d));
		}
		return hex.toString();
	}

	private static String lower(String name) {
		return name == null ? "" : name.toLowerCase();
	}
}
