package com.welvaren.facebook;

/**
 * What to share: a link, and optionally a local image file (paths with "http" are not shared as a
 * photo).
 */
public class FBShareDoc {
	/**
	 * Public fields with no checks; either one may be null.
	 */
	public String link;
	public String imageUrl;
}
