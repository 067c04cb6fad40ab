/*
 * Maps numeric channel ids to region codes and loads a region-specific subclass by name. If
 * loading fails, it falls back to the plain base class. singleton() returns null until init has
 * run.
 */
package com.welvaren.sdk.base.push.region;

import android.util.Log;

import com.welvaren.sdk.base.push.PushManager;

import java.util.HashMap;
import java.util.Map;

public class Region {
    // 实例化的对象
    protected static Region regionObj = null;
    // region根域名
    public String mainDomain = "";

    // default region
    protected Region() {

    }

    /**
     * 根据channel_id获取region
     */
    public static String getRegion(String channel_id) {
        // The map is rebuilt on every call. "4" gives "hk", and any id outside "4" to "8" gives
        // null.
        Map<String, String> map = new HashMap<String, String>() {{
            put("4", "hk");
            put("5", "th");
            put("6", "en");
            put("7", "ru");
            put("8", "vn");
        }};
        return map.get(channel_id);
    }

    /**
     * 初始化region对象
     */
    public static void init(String region) {
        // "hk" becomes "...region.RegionHk". The region must be non-null and non-empty, or this
        // line throws outside the try.
        String className = "com.welvaren.sdk.base.push.region.Region" + region.substring(0, 1).toUpperCase() + region.substring(1);
        try {
            regionObj = (Region) Class.forName(className).newInstance();
        } catch (Exception e) {
            Log.e(PushManager.TAG, "不合法的region");
            e.printStackTrace();
        }
        // Ensures a usable object even when the named subclass is missing or cannot be
        // instantiated.
        if (regionObj == null) {
            regionObj = new Region();
        }
    }

    /**
     * 获取单例
     */
    public static Region singleton() {
        return regionObj;
    }
}
