package com.welvaren.sdk.base.push.region;

import android.net.Uri;

import com.welvaren.sdk.ServerConfig;

/**
 * The en region: its servers stand at the host of the server setting (ServerConfig.baseUrl).
 */
public class RegionEn extends Region {

    public RegionEn() {
        // Null when baseUrl has no scheme and host.
        mainDomain = Uri.parse(ServerConfig.baseUrl).getHost();
    }
}
