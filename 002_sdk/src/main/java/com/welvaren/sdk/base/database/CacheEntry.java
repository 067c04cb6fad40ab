package com.welvaren.sdk.base.database;

/**
 * One row of the table dn (CacheStore, CacheDatabase).
 */
public class CacheEntry {

	/**
	 * Database row id; each other field maps to the text column named beside it.
	 */
	public long rowId;

	/** column tt */
	public String title;

	/** column td */
	public String description;

	/** column te */
	public String extra;

	/** column tg */
	public String tag;

	/** column tm */
	public String message;

	/** column ta */
	public String action;

	/** column tp */
	public String payload;

	/** column tu, the unique key */
	public String key;
}
