/*
 * Feeds the English-region settings to the parent adapter. Third-party SDK setup is skipped by
 * reporting success at once, and the English language table is installed. Every other value comes
 * from the English config class, except the region code, which is worked out from the log
 * manager's channel on first request and then cached.
 */
package com.lanvelor.fnsdk.platform;

import android.app.Activity;
import android.text.TextUtils;

import com.lanvelor.fnsdk.core.SsjjFNLogManager;
import com.lanvelor.fnsdk.core.listener.SsjjFNInitListener;
import com.lanvelor.fnsdk.lang.SsjjFNLang;

public class FNAdapterEN extends FNAdapterHW{


    ///////////////////////////////////////////////////////////////////////
    // initThirdSDK
    @Override
    protected void initThirdSDK(Activity activity, final SsjjFNInitListener initListener) {
       // No setup work happens here; a non-null listener is told of success at once, so callers
       // waiting on init go on immediately.
       if(null != initListener) initListener.onSucceed();
    }

    @Override
    protected void initLang(Activity activity) {
        SsjjFNLang.setLang(SsjjFNLangEN.class);
    }
    ///////////////////////////////////////////////////////////////////////

    @Override
    protected boolean isDebug() {
        return FNConfigEN.isDebug;
    }


    @Override
    protected String getClientId() {
        return FNConfigEN.CLIENT_ID;
    }


    @Override
    protected String getClientKey() {
        return FNConfigEN.CLIENT_KEY;
    }

    /**
     * Cached region code; it stays null until getRegion first runs.
     */
    private String mRegion;

    @Override
    protected String getRegion() {
        // The code is computed only while empty, so the channel is read once and later calls keep
        // the stored code.
        if(TextUtils.isEmpty(mRegion)) {
            String channel = SsjjFNLogManager.getInstance().getChannel();
            if(TextUtils.equals("4399en", channel)) {
                mRegion = "6";
            } else if(TextUtils.equals("4399en_vn_store_google", channel)
                    || TextUtils.equals("4399en_vn_store_appvn", channel)) {
                mRegion = "8";
            } else if(TextUtils.equals("4399en_th", channel)) {
                mRegion = "5";
            } else if(TextUtils.equals("4399en_ru", channel)) {
                mRegion = "7";
            } else {
                // Any channel not matched above, null included, gets the same code as the base
                // English channel.
                mRegion = "6";
            }
        }
        return mRegion;
    }

    @Override
    protected String getGooglePublicKey() {
        return FNConfigEN.googlepublicKey;
    }

    @Override
    protected String getGameId() {
        return FNConfigEN.fn_gameId;
    }

    @Override
    protected String getPlatformId() {
        return FNConfigEN.fn_platformId;
    }

    @Override
    protected String getPlatformTag() {
        return FNConfigEN.fn_platformTag;
    }
}
