package com.lanvelor.fnsdk.core.share;

/**
 * What is shared: a link with its title, description and the local path of its icon.
 */
public class FNShareItem {
	/**
	 * Plain public fields with no defaults, so any field not set is null.
	 */
	public String title;
	public String desc;
	public String link;
	public String iconLocalPath;
}
