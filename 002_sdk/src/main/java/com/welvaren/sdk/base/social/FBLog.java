/*
 * Builds and posts social-event logs. getCommonJson gathers device, app and user fields, and
 * appendSaveLog keeps only the keys listed in COMMON_INFO as "common" and puts the social fields
 * under the event id. getEventRequestParams signs the JSON with a time-based hash, and sendLog
 * posts it to the log URL and logs the reply.
 */
package com.welvaren.sdk.base.social;

import android.content.Context;

import com.welvaren.sdk.CryptoUtils;
import com.welvaren.sdk.ServerConfig;
import com.welvaren.sdk.SdkLog;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.database.DeviceInfo;
import com.welvaren.sdk.base.database.UserSession;
import com.welvaren.sdk.base.util.StringUtils;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.xutils.HttpUtils;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.ResponseInfo;
import com.welvaren.xutils.http.RequestParams;
import com.welvaren.xutils.http.callback.RequestCallBack;
import com.welvaren.xutils.http.client.HttpRequest.HttpMethod;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FBLog {

    private static FBLog mFBLog;

	/**
	 * Whitelist for appendSaveLog: only these keys from the common JSON reach the log, so "ip" and
	 * "uid", which getCommonJson sets, are dropped.
	 */
	private static final String[] COMMON_INFO = {
			"client_secret", "client_id", "did", "device", "areaId",
			"redirect_uri", "eventId", "appVersion", "sdkVersion", "channelId",
			"serverId", "os", "response_type", "osVersion", "mac", "mno", "nm",
			"eventTime", "screen", "gameId", "deviceType", "device_id",
			"android_id", "advertising_id" };
	
    private static JSONObject getCommonJson(Context context) {

        // Event time is in whole seconds, cast to int.
        String eventTime = String.valueOf((int) (System.currentTimeMillis() / 1000));
        DeviceInfo deviceInfo = DeviceInfo.getInstance(context);
        UserSession user = LoginManager.getInstance()
                .getCurrentUser();

        JSONObject commonJson = new JSONObject();
        try {
            commonJson.put("eventId", "0");
            commonJson.put("ip", "0");
            commonJson.put("did", deviceInfo.deviceId);
            commonJson.put("appVersion", deviceInfo.appVersion);
            commonJson.put("sdkVersion", WelvarenSDK.SDK_VERSION);
            commonJson.put("channelId", deviceInfo.channelIdLegacy);
            commonJson.put("gameId", deviceInfo.clientId);
            commonJson.put("os", "android");
            commonJson.put("osVersion", deviceInfo.osVersion);
            commonJson.put("device", deviceInfo.deviceModel);
            commonJson.put("deviceType", "android");
            commonJson.put("screen", deviceInfo.screenSize);
            commonJson.put("mno", deviceInfo.mobileOperator);
            commonJson.put("nm", deviceInfo.networkType);
            commonJson.put("areaId", "0");
            commonJson.put("android_id", deviceInfo.androidId);
            commonJson.put("advertising_id", deviceInfo.advertisingId);
            String serverId = deviceInfo.serverId;
            // An empty server id is sent as "0".
            if (StringUtils.isEmpty(serverId))
                serverId = "0";
            commonJson.put("serverId", serverId);
            // With no signed-in user the uid is "0".
            commonJson.put("uid", user == null ? "0" : user.suid);
            commonJson.put("eventTime", eventTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return commonJson;
    }
    
    /**
     * Returns
     * {"data":{eventId:[{social_tool,social_type,social_click,social_sum,social_result}],"common":{...}}}.
     * The "common" key is written after the eventId key, so an eventId of "common" is overwritten.
     * mContext is not read.
     */
    public static JSONObject appendSaveLog(Context mContext, JSONObject object,
			String eventId,String social_tool,String social_type,String social_click,String social_sum,String social_result) {
    	   JSONArray jsonArray = null;
           JSONObject logJson = null;
           JSONObject dataObject = null;
           JSONObject putObject = null;
           JSONObject commonObject = null;
           try {
               if (logJson == null)
            	   logJson = new JSONObject();
               if (dataObject == null)
            	   dataObject = new JSONObject();
               if (commonObject == null)
            	   commonObject = new JSONObject();
               if (jsonArray == null)
            	   jsonArray = new JSONArray();
               Iterator iterator = object.keys();
               String value = "";
               String keyString = "";
               while (iterator.hasNext()) {
                   keyString = (String) iterator.next();
                   // getString fails on a null value, and the outer catch then returns logJson
                   // with whatever had been added, possibly empty.
                   value = object.getString(keyString);
                   for (int i = 0; i < COMMON_INFO.length; i++) {
                       if (keyString.equals(COMMON_INFO[i])) {
                    	   commonObject.put(keyString, value);
                       }
                   }
               }
               if (putObject == null)
            	   putObject = new JSONObject();
               try {
            	   putObject.put("social_tool", social_tool);
            	   putObject.put("social_type", social_type);
            	   putObject.put("social_click", social_click);
            	   putObject.put("social_sum",social_sum);
            	   putObject.put("social_result", social_result);
               } catch (JSONException e) {
                   e.printStackTrace();
               }
               jsonArray.put(putObject);
               dataObject.put(eventId, jsonArray);
               dataObject.put("common", commonObject);
               logJson.put("data", dataObject);
           } catch (Exception e) {
               e.printStackTrace();
           }
           return logJson;

    }

    public static FBLog getInstance() {
        if (mFBLog == null)
        	mFBLog = new FBLog();
        return mFBLog;
    }

    /**
     * Sends one event per call; the request runs without blocking the caller, and its result is
     * only logged.
     */
    public void sendSocialLog(final Context context, final String eventId,final String social_tool,
    						  final String social_type,final String social_click,final String social_sum,final String social_result) {
        JSONObject object = getCommonJson(context);
        String url = ServerConfig.LOG_URL;
        JSONObject logJson = appendSaveLog(context, object, eventId,social_tool,social_type,social_click,social_sum,social_result);
        sendLog(context, logJson, url);
    }

    /**
     * A reply whose "code" is "1" logs success; the raw reply is logged in every case, and a reply
     * that is not JSON is only printed.
     */
    private static void sendLog(Context context, JSONObject object, String url) {
		RequestParams eventRequestParams = getEventRequestParams(object);
		HttpUtils httpClient = new HttpUtils();
		httpClient.send(HttpMethod.POST, url, eventRequestParams,new RequestCallBack() {
					@Override
					public void onSuccess(ResponseInfo responseInfo) {
						String jsonString = (String) responseInfo.result;

						try {
							JSONObject jsonObject = new JSONObject(jsonString);
							if (jsonObject != null
									&& !jsonObject.isNull("code")) {
								String code = jsonObject.getString("code");

								if ("1".equals(code))
									SdkLog.debug("social_share", "success");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						SdkLog.debug("social_share", (String) responseInfo.result);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						super.onFailure(error, msg);
					}

				});
	}

	/**
	 * flag is the lowercase hash of the data text, then the time in seconds, then InternalKey.
	 * time and flag go in the query string and data in the POST body.
	 */
	private static RequestParams getEventRequestParams(JSONObject object) {
		String time = String.valueOf((int) (System.currentTimeMillis() / 1000));
		String dataString = object.toString();
		RequestParams params = new RequestParams();

		params.addQueryStringParameter("time", time);
		String InternalKey = "YOUR_LOG_SIGN_KEY";

		String md5Key = CryptoUtils
				.hash(new StringBuffer(dataString).append(time).append(
						InternalKey).toString()).toLowerCase();
		params.addQueryStringParameter("flag", md5Key);
		params.addBodyParameter("data", dataString);
		// The logged flag hashes the same text plus a trailing "}", so it is not the flag that is
		// sent.
		SdkLog.debug("social_share", "{\n" + dataString + " " + "\ntime:"
				+ time + " " + "\nflag:"
				+ CryptoUtils.hash(new StringBuilder(String.valueOf(new StringBuffer(dataString).append(time).append(InternalKey).toString())).append("}")
								.toString()).toLowerCase());
		return params;
	}
}
