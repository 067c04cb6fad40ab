/*
 * Stand-in for AppsFlyer's (4.x) conversion listener (the library is not served as a plain jar here).
 */
package com.appsflyer;

import java.util.Map;

public interface AppsFlyerConversionListener {
	void onInstallConversionDataLoaded(Map<String, String> conversionData);

	void onInstallConversionFailure(String errorMessage);

	void onAppOpenAttribution(Map<String, String> conversionData);

	void onAttributionFailure(String errorMessage);
}
