/*
 * Starts AppsFlyer attribution tracking from config values and sends named events to it, with
 * stats reporters started alongside. initMedia is the entry point: it reads the AppsFlyer key and
 * currency through CryptoUtils and loads three ids from the mediaParameter preferences. It starts
 * AppsFlyer only when key and currency are both non-empty, and initializes GameStatsReporter after
 * that step. Starting AppsFlyer also enables LoginStatsReporter and sends a return-day event based
 * on the time since the previous start. It records the install site id into DeviceInfo once
 * conversion data arrives. The static constants are event names for callers of event.
 */
package com.welvaren.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.welvaren.sdk.base.database.DeviceInfo;

import java.util.HashMap;
import java.util.Map;

public class WelvarenMedia {
	private final String mediaParameterName = "mediaParameter";
	private final String cbAppIdKey = "cbAppId";
	private final String cbSignatureKey = "cbSignature";
	private final String inMobiIdKey = "inMobiId";
    public static final String REGISTER_SUCCESS_EVENT="register";
    public static final String LOGIN_SUCCESS_EVENT="login";
    public static final String CREATE_ROLE_EVENT="create role";
    public static final String PURCHASE_EVENT="purchase";
    public static final String FINISHA_GUIDE_EVENT="finish guide";
    public static final String ROLE_LEVEL_EVENT="level";

    /**
     * Public and static so other code can read the currency once initMedia fills it; it stays
     * empty until then.
     */
    public static String mAppsflyerCurrencyCode = "";
    private Context context;

    private String appsflyerKey = "";
    private String cbAppId = "";
    private String cbSignature = "";
    private String inMobiId = "";

    private boolean started = false;
    
    public WelvarenMedia() {
    	
    }

    /**
     * Both values must differ from the empty string; an empty key or an empty currency means
     * AppsFlyer is not started here.
     */
    private void initAppsflyerIfConfigured(Context context, String key, String mAppsflyerCurrencyCode) {
        if(!"".equals(key) && !"".equals(mAppsflyerCurrencyCode)) {
            initAppsflyer(context, key, mAppsflyerCurrencyCode);
        }
    }

    private void initAppsflyer(final Context context, String appsflyerKey, final String mAppsflyerCurrencyCode) {
        Log.i("sdk", "start init appsflyer");
        try {
            SharedPreferences activityPreferences = context.getSharedPreferences("activity_time_log",Context.MODE_PRIVATE);
            AppsFlyerLib.getInstance().setImeiData(DeviceInfo.getInstance(context).imei);
            AppsFlyerLib.getInstance().setAndroidIdData(DeviceInfo.getInstance(context).androidId);
            // The context must be an Activity for this cast; otherwise the exception lands in the
            // catch below, and the rest of this setup is skipped, including the login reporter and
            // the day events.
            AppsFlyerLib.getInstance().startTracking(((Activity)context).getApplication(), appsflyerKey);

            LoginStatsReporter.enabled = true;
            LoginStatsReporter.getInstance().init(context);

            // Elapsed whole days since the stored time, found by integer division by 86,400,000
            // ms. A start 50 hours after the last gives 2 and sends the second-day event, and 80
            // hours gives 3 and sends the third-day event. The first start reads 0, so the result
            // is far above 3 and no event fires.
            long lastActivityTime = activityPreferences.getLong("activity_time", 0);
            if((System.currentTimeMillis() - lastActivityTime)/(24*60*60*1000) == 2) {
                event(context, "second day login", "");
            } else if ((System.currentTimeMillis() - lastActivityTime)/(24*60*60*1000) == 3) {
                event(context, "third day login", "");
            }

            // The current time is stored only after the check, so the next start measures from
            // this one.
            SharedPreferences.Editor activityPreferencesEditor = activityPreferences.edit();
            activityPreferencesEditor.putLong("activity_time",System.currentTimeMillis());
            activityPreferencesEditor.commit();

            Log.i("sdk", "finish init appsflyer");

            AppsFlyerLib.getInstance().registerConversionListener(context, new AppsFlyerConversionListener() {
                @Override
                public void onInstallConversionDataLoaded(Map<String, String> conversionData) {
                    if (conversionData != null) {
                        // Only af_siteid is kept from the conversion data, written into the shared
                        // DeviceInfo.
                        DeviceInfo.getInstance(context).afSiteId = conversionData.get("af_siteid");
                    }
                }
                @Override
                public void onInstallConversionFailure(String errorMessage) {

                }
                @Override
                public void onAppOpenAttribution(Map<String, String> conversionData) {

                }
                @Override
                public void onAttributionFailure(String errorMessage) {
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static WelvarenMedia instance;
    
    public static WelvarenMedia getInstance() {
    	if (null == instance) {
    		instance = new WelvarenMedia();
    	}
    	return instance;
    }  
    
    /**
     * Sends an AppsFlyer event named key whose value map holds the single pair key to value; value
     * may be empty, as with the day events.
     */
    public void event(Context context, String key, String value) {
        Map<String,Object> map=new HashMap<String,Object>();
        map.put(key, value);
        AppsFlyerLib.getInstance().trackEvent(context, key, map);
    }
   
    public void initMedia(Context context) {
        this.context = context;
    	// The three ids come from local preferences, not from the config source used for the
    	// AppsFlyer values.
    	SharedPreferences sdk = context.getSharedPreferences(mediaParameterName, Context.MODE_PRIVATE);
        appsflyerKey = CryptoUtils.getConfigValue(context, "com.welvaren.appsflyer.key");
        mAppsflyerCurrencyCode = CryptoUtils.getConfigValue(context, "com.welvaren.appsflyer.currency");
    	cbAppId = sdk.getString(cbAppIdKey, "");
    	cbSignature = sdk.getString(cbSignatureKey, "");
    	inMobiId = sdk.getString(inMobiIdKey, "");
        initAppsflyerIfConfigured(context, appsflyerKey, mAppsflyerCurrencyCode);
        GameStatsReporter.getInstance().init(context);
    }

    public void onStart() {
    }
    
    public void onPause() {
    }
    
    public void onResume() {
    }
    
    public void onStop() {
    }
    
    public void onDestroy() {
    	
    }

}
