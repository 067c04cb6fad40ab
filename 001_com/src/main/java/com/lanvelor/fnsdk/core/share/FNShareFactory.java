/*
 * Builds a share item for a link by copying title, description, link and icon path as given; null
 * values stay null.
 */
package com.lanvelor.fnsdk.core.share;

public class FNShareFactory {
	public static FNShareItem createLink(String title, String desc, String link, String iconLocalPath) {
		FNShareItem item = new FNShareItem();
		item.title = title;
		item.desc = desc;
		item.link = link;
		item.iconLocalPath = iconLocalPath;
		return item;
	}
}
