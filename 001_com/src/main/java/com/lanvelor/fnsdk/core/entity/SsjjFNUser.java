package com.lanvelor.fnsdk.core.entity;

/**
 * This reaches the game through SsjjFNUserListener at login and at user switch.
 */
public class SsjjFNUser {
	public String uid;
	public String name;
	/** The channel's own login fields, as JSON text. */
	public String ext;
}
