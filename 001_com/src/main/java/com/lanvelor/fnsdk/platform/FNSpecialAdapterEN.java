/*
 * Extends FNSpecialAdapterHW with one extra function, hw_api_selectLanguage. init adds its name to
 * the inherited funcNameList. After letting the parent handle the call, invoke switches Welvaren's
 * language on the UI thread when that name is requested. Other function names are handled by the
 * parent alone.
 */
package com.lanvelor.fnsdk.platform;

import android.app.Activity;

import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.SsjjFNAdapter;
import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.welvaren.net.Welvaren;

public class FNSpecialAdapterEN extends FNSpecialAdapterHW {

	@Override
	public void init(Activity activity, SsjjFNAdapter adapter) {
		super.init(activity, adapter);
		funcNameList.add("hw_api_selectLanguage");
	}

	@Override
	public void invoke(final Activity activity, final String funcName, final SsjjFNParams params, final SsjjFNListener listener) {
		// The parent runs first for every name. The language step is posted through runOnUiThread,
		// so it runs at once on the UI thread and later when called from another thread.
		super.invoke(activity, funcName, params, listener);
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if ("hw_api_selectLanguage".equals(funcName)) {
	            	selectLanguage(activity, params, listener);
	            }
			}
		});
	}
	
	/**
	 * Maps "cn", "th" and "en" to the Welvaren codes "1", "5" and "6"; any other value is ignored,
	 * and the listener is never called.
	 */
	private void selectLanguage(Activity activity, SsjjFNParams params, SsjjFNListener listener){
		String language = params.get("hw_param_language_type");
		LogUtil.i("selectLanguage: " + language);
		if("cn".equals(language)){
			Welvaren.getInstance().selectLanguage(activity, "1");
		}else if("th".equals(language)){
			Welvaren.getInstance().selectLanguage(activity, "5");
		}else if("en".equals(language)){
			Welvaren.getInstance().selectLanguage(activity, "6");
		}
	}
}
