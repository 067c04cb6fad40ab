/*
 * Maps each region code used by the selector to the string passed to StringResolver for its
 * display name; the CountrySelector constructor looks up the starting region's name here.
 */
package com.welvaren.sdk.pay.checkout2;

import java.util.HashMap;

/**
 * 得到本地化国家/地区名称HashMap
 * 
 *
 */
class CountryNameMap extends HashMap {

	final CountrySelector selector;

	CountryNameMap(CountrySelector countryselector) {
	    super();
	    selector = countryselector;
	    put("Global", "全球");
	    put("Malaysia", "马来西亚");
	    put("Singapore", "新加坡");
	    put("Philippines", "菲律宾");
	    put("Indonesia", "印度尼西亚");
	    put("Thailand", "泰国");
	    put("Brazil", "巴西");
	    put("Myanmar", "缅甸");
	}
}
