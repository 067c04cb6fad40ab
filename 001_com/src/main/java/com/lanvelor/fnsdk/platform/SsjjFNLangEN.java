package com.lanvelor.fnsdk.platform;

import com.lanvelor.fnsdk.core.SsjjFNUtility;
import com.lanvelor.fnsdk.lang.SsjjFNLang;

public class SsjjFNLangEN extends SsjjFNLang
{
	public SsjjFNLangEN()
	{
		isHW = true;

		URL_UDP = "";
		URL_SHARE = SsjjFNUtility.dd("");
        URL_FNS = SsjjFNUtility.dd("");
		URL_FNSS = SsjjFNUtility.dd("");
		URL_FXD = SsjjFNUtility.dd("");
		URL_FXD_TEST = SsjjFNUtility.dd("");
		URL_API = SsjjFNUtility.dd("");
	}

	@Override
    public void afterInit()
	{
		URL_INIT_INFO = URL_FNS + SsjjFNUtility.dd("");
	}
}
