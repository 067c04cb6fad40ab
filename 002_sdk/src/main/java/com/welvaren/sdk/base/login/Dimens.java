package com.welvaren.sdk.base.login;

/**
 * Size of the login dialog's centre frame, in dp.
 */
public class Dimens {
	/**
	 * Sizes in dp: 360x300 in landscape, 300x300 in portrait.
	 */
	public static int landscapeWidth = 360;
	public static int landscapeHeight = 300;
	public static int portraitWidth = 300;
	public static int portraitHeight = 300;
}
