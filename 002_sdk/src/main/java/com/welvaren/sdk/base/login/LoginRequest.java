package com.welvaren.sdk.base.login;

/**
 * A login, register or bind request. Type 4 registers, 7 logs in and binds the guest (game_user),
 * 8 registers from the guest (tmp_user_name), 2 is a login with a name and password; the others
 * name how a session came (3 guest, 5 Facebook, 6 Google).
 */
class LoginRequest {

	final LoginManager manager;
	int type = 2;
	String username = "";
	String password = "";
	String tempUserName = "";
	String needBind = "1";
	String gameBindSuid = "";
	/**
	 * Null by default, unlike the string fields, which start empty.
	 */
	String captchaId = null;
	String captcha = null;

	LoginRequest(LoginManager manager) {
		this.manager = manager;
	}

	/**
	 * Copies field by field. A field added to this class must be copied here too, or a copied
	 * request loses it.
	 */
	LoginRequest(LoginManager manager, LoginRequest request) {
		this.manager = manager;
		type = request.type;
		username = request.username;
		password = request.password;
		tempUserName = request.tempUserName;
		needBind = request.needBind;
		gameBindSuid = request.gameBindSuid;
		captchaId = request.captchaId;
		captcha = request.captcha;
	}
}
