package com.welvaren.sdk.base.database;

/**
 * One row of BindDao's table ug: the server the user last logged in to, per app and user.
 */
public class AccountRecord {

	/**
	 * Row id of the record in table ug.
	 */
	public long rowId;

	/** column td */
	public String sapp;

	/** column tg */
	public String suin;

	/** column ts: the last server id */
	public String sid;

	/** column tu */
	public String suid;
}
