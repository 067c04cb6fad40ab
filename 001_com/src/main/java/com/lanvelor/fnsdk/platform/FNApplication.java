package com.lanvelor.fnsdk.platform;

import android.app.Application;

import com.welvaren.net.Welvaren;

/**
 * Registers FCM with Welvaren at application start, before any activity runs.
 */
public class FNApplication extends Application{
	@Override  
    public void onCreate() {  
        super.onCreate();
        Welvaren.initFCM(getApplicationContext());
    }  
}
