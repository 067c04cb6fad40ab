/*
 * Collects device, app and channel details into one shared instance and copies them into outgoing
 * request parameters. getInstance creates the instance on first use, which loads screen metrics,
 * package version, telephony and Android ids, manifest meta-data, a stored advertising id and the
 * install flag. Later calls refresh only the network type and operator, and only after more than
 * 6000 ms. Channel data comes from the first APK entry whose name starts with META-INF/channel,
 * split on underscores, and drives both the channel fields and getPayFlag. fillParameters and
 * fillRequestParams send largely the same fields but differ in channel source and in how union
 * parameters are merged.
 */
package com.welvaren.sdk.base.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import com.welvaren.datalog.WelvarenDataLog;
import com.welvaren.net.Welvaren;
import com.welvaren.net.WelvarenParameters;
import com.welvaren.sdk.CryptoUtils;
import com.welvaren.sdk.SdkLog;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.util.NetworkChecker;
import com.welvaren.xutils.http.RequestParams;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class DeviceInfo {
    
    public String apiVersion;
    public String sessionId;
    public String clientId;
    public String packageId;
    public String appVersion;
    public String networkType;
    public String mobileOperator;
    public String screenSize;
    public String deviceId;
    public String imei;
    public String packageType;
    public String channelName;
    public String channelIdLegacy;
    public String osName;
    public String serverId;
    public String areaId;
    public String deviceType;
    public String comeFrom;
    public String display;
    public String responseType;
    public String extraParam;
    public String osVersion;
    public String deviceModel;
    public String mediaId;
    public String appName;
    public int versionCode;
    public int screenWidth;
    public int screenHeight;
    public int defaultRegisterFlag;
    public static int TYPE_NONE = 0;
    public static int TYPE_FIRST = 1;
    public static int TYPE_SECOND = 2;
    public String androidId;
    public String advertisingId;
    public String afSiteId;
    public String newInstall;
    
    private static DeviceInfo instance = null;
    
    /**
     * Static, so the refresh window is shared process-wide; loadDeviceInfo and refreshNetwork both
     * reset it.
     */
    private static long lastRefreshTime = 0;
    
    /**
     * Set only by the Context constructor and used when the fill methods add union parameters.
     */
    private Context appContext;
    
    /**
     * Names both the preferences file and the key under which the advertising id is read.
     */
    public static String GAID_PREF_NAME = "gaid_sdk";
    
    //付费方式标识
    public static int PAY_FLAG_ON = 0;
    /**
     * getPayFlag returns one of these two values.
     */
    public static int PAY_FLAG_OFF = 8;
    
    /**
     * Returns PAY_FLAG_ON when payType is one of the dot-separated values in part 3 of the channel
     * entry, when the APK has no usable channel entry, or when anything throws, such as a null
     * payType; otherwise PAY_FLAG_OFF. With entry META-INF/channel_a_b_c.d, part 3 is c.d, so
     * payType d gives ON and e gives OFF.
     */
    public static int getPayFlag(Context context,String payType){
        	int payFlag = PAY_FLAG_OFF;
	     try{
	    		 //读取分包信息
		    	 if(readChannelInfo(context) !=null){
		    		 String paytype[] = readChannelInfo(context)[3].split("\\.");
		    		 SdkLog.debug("test", "payFlag:"+readChannelInfo(context)[3]);
			    	 SdkLog.debug("test", "payFlag:"+paytype[0]);
			    	 if(paytype!=null){
				    	 for(int i = 0;i<paytype.length;i++){
				    		 if(payType.equals(paytype[i])){
				    			 payFlag = PAY_FLAG_ON;
				    		 }
				    	 }
			    	 }
		    	 }else{
		    		 payFlag = PAY_FLAG_ON;
		    	 }
	     }catch(Exception e){
	    	 SdkLog.debug("test", "e:"+e.getMessage());
	    	 payFlag = PAY_FLAG_ON;
	     }
	    	return payFlag;
    }
	
    /**
     * A null Context still creates an instance, but with constructor defaults only and no refresh;
     * the Context of the first call is the one kept.
     */
    public static DeviceInfo getInstance(Context context) {
    	if (instance == null) {
    		instance = new DeviceInfo(context);
    	}
    	if (context != null) {
        	long currentTime = System.currentTimeMillis();
        	if (currentTime - lastRefreshTime > 6000) {
        		instance.refreshNetwork(context);
        	}
    	}
        return instance;
    }
    
    /**
     * Returns an empty string when the package lookup fails.
     */
    public static String getAppLabel(Context context) {  
        PackageManager packageManager = context.getPackageManager();  
       
        String appName = "";
        
        try { 
        	appName = packageManager.getApplicationLabel(packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).applicationInfo).toString();
        } catch (PackageManager.NameNotFoundException e) { 
            e.printStackTrace();  
            appName = "";
        }  
        
        return appName;
    }  
    
    /**
     * Scans the installed APK for the first entry starting with META-INF/channel and splits its
     * full name on underscores, so META-INF/channel_a_b_c gives META-INF/channel, a, b and c.
     * Returns null when no entry matches, the APK cannot be read, or the name has fewer than four
     * parts, because logging split[3] then throws and is caught. Each call reopens and rescans the
     * APK.
     */
    public static String[] readChannelInfo(Context context){
    	String apkPath = context.getApplicationInfo().sourceDir;
        ZipFile zipfile = null;
        String prefix = "META-INF/";
        String channelName = "";
        try {
                zipfile = new ZipFile(apkPath);
                Enumeration<?> entries = zipfile.entries();
                while (entries.hasMoreElements()) {
                    ZipEntry ze = (ZipEntry) entries.nextElement();
                    channelName = ze.getName();
                    if(channelName.startsWith(prefix+"channel")){
                    	SdkLog.debug("test", "ret:"+channelName);
                    	break;
                    }
                    channelName = "";
                }
                
            } catch (IOException e) {
                e.printStackTrace();
            }finally{
            	// The zip is closed whether or not the scan succeeded, before the name is parsed.
            	if(zipfile !=null){
            		 try {
                         zipfile.close();
                     } catch (IOException e) {
                         e.printStackTrace();
                     }
            	}
            }
        try {
        	if (!"".equals(channelName)) {
				String split[] = channelName.split("_");
				SdkLog.debug("test", "split[0]:"+split[0]);
				SdkLog.debug("test", "split[1]:"+split[1]);
				SdkLog.debug("test", "split[2]:"+split[2]);
				SdkLog.debug("test", "split[3]:"+split[3]);
				return split;
			}
        	return null;
		} catch (Exception e) {
			return null;
		}
        
     
    }
    /**
     * Sends channelName under both channel keys and clientId under three client keys, plus fixed
     * values; a field not yet loaded goes out with its constructor default. Union parameters are
     * added last into the same object.
     */
    public void fillParameters(WelvarenParameters params) {
        params.add("did", this.deviceId);
        params.add("appVersion", this.appVersion);
        params.add("sdkVersion", WelvarenSDK.SDK_VERSION);
        params.add("device", this.deviceModel);
        params.add("device_id", this.imei);
        params.add("channel_id", this.channelName);
        params.add("channelId", this.channelName);
        params.add("osVersion", this.osVersion);
        params.add("nm", this.networkType);
        params.add("mno", this.mobileOperator);
        params.add("server_id", this.serverId);
        params.add("areaId" , this.areaId);
        params.add("screen", this.screenSize);
        params.add("os", this.osName);
        params.add("deviceType", this.deviceType);
        params.add("comeFrom", this.comeFrom);
        params.add("display", this.display);
        params.add("packageType", this.packageType);
        params.add("client_id", this.clientId);
        params.add("game_id", this.clientId);
        params.add("gameId", this.clientId);
        params.add("response_type", this.responseType);
        params.add("mediaId", this.mediaId);
        params.add("game_user", "0");
        params.add("need_bind", "0");
        params.add("redirect_uri", "https://api.example/service/user/callback");
        params.add("newInterface", "yes");
        params.add("android_id",androidId);
        params.add("advertising_id",advertisingId);
        params.add("afsiteid", afSiteId);
        
        params.add("new_install", newInstall);
        WelvarenDataLog.getInstance(appContext, Welvaren.clientId).addUnionParameters(params);
    }
    
    /**
     * Sends the same fields as fillParameters, except that the channel keys use channelIdLegacy.
     * Union values are gathered into a separate object, and only seven of its keys are copied
     * across.
     */
    public void fillRequestParams(RequestParams params) {
        params.addQueryStringParameter("did", this.deviceId);
        params.addQueryStringParameter("appVersion", this.appVersion);
        params.addQueryStringParameter("sdkVersion", WelvarenSDK.SDK_VERSION);
        params.addQueryStringParameter("device", this.deviceModel);
        params.addQueryStringParameter("device_id", this.imei);
        params.addQueryStringParameter("channel_id", this.channelIdLegacy);
        params.addQueryStringParameter("channelId", this.channelIdLegacy);
        params.addQueryStringParameter("osVersion", this.osVersion);
        params.addQueryStringParameter("nm", this.networkType);
        params.addQueryStringParameter("mno", this.mobileOperator);
        params.addQueryStringParameter("server_id", this.serverId);
        params.addQueryStringParameter("areaId" , this.areaId);
        params.addQueryStringParameter("screen", this.screenSize);
        params.addQueryStringParameter("os", this.osName);
        params.addQueryStringParameter("deviceType", this.deviceType);
        params.addQueryStringParameter("comeFrom", this.comeFrom);
        params.addQueryStringParameter("display", this.display);
        params.addQueryStringParameter("packageType", this.packageType);
        params.addQueryStringParameter("client_id", this.clientId);
        params.addQueryStringParameter("game_id", this.clientId);
        params.addQueryStringParameter("gameId", this.clientId);
        params.addQueryStringParameter("response_type", this.responseType);
        params.addQueryStringParameter("mediaId", this.mediaId);
        params.addQueryStringParameter("game_user", "0");
        params.addQueryStringParameter("need_bind", "0");
        params.addQueryStringParameter("redirect_uri", "https://api.example/service/user/callback");
        params.addQueryStringParameter("newInterface", "yes");
        params.addQueryStringParameter("android_id",androidId);
        params.addQueryStringParameter("advertising_id",advertisingId);
        params.addQueryStringParameter("afsiteid", afSiteId);
        
        params.addQueryStringParameter("new_install", newInstall);
        WelvarenParameters unionParams = new WelvarenParameters();
        WelvarenDataLog.getInstance(appContext, Welvaren.clientId).addUnionParameters(unionParams);
        params.addQueryStringParameter("aid", unionParams.getValue("aid"));
        params.addQueryStringParameter("oid", unionParams.getValue("oid"));
        params.addQueryStringParameter("utm_term", unionParams.getValue("utm_term"));
        params.addQueryStringParameter("utm_medium", unionParams.getValue("utm_medium"));
        params.addQueryStringParameter("utm_content", unionParams.getValue("utm_content"));
        params.addQueryStringParameter("utm_campaign", unionParams.getValue("utm_campaign"));
        // channel_id is added a second time, from the union values; whether this replaces or joins
        // the earlier value depends on RequestParams.
        params.addQueryStringParameter("channel_id", unionParams.getValue("channel_id"));
    }
    
    /**
     * Updates only network type and operator and restarts the shared 6000 ms window that
     * getInstance checks.
     */
    public void refreshNetwork(Context context) {
        this.networkType = NetworkChecker.getNetworkType(context);
        this.mobileOperator = CryptoUtils.getMobileOperator(context);
        
        lastRefreshTime = System.currentTimeMillis();
    }
    
    /**
     * Gives every string field a non-null value, with fixed values for API version, server and
     * area ids, OS, device type and display, so requests built before loading still carry defined
     * values.
     */
    public DeviceInfo() {
    	this.apiVersion = "6";
    	this.sessionId = "";
    	this.clientId = "";
    	this.packageId = "";
    	this.appVersion = "";
    	this.networkType = "";
    	this.mobileOperator = "";
    	this.screenSize = "";
    	this.deviceId = "";
    	this.imei = "";
    	this.packageType = "";
    	this.channelIdLegacy = "";
    	this.channelName = "";
    	this.serverId = "0";
    	this.areaId = "0";
    	this.osName = "android";
    	this.deviceType = "android";
    	this.comeFrom = "0";
    	this.display = "mobile";
    	this.responseType = "token";
    	this.osVersion = "";
    	this.deviceModel = "";
    	this.mediaId = "";
    	this.appName = "";
    	this.extraParam = "";
    	this.versionCode = 0;
    	this.screenWidth = 0;
    	this.screenHeight = 0;
    	this.defaultRegisterFlag = 0;
    	this.androidId = "";
    	this.advertisingId = "";
    	this.afSiteId = "";
    	this.newInstall = "";
    }
    
    /**
     * Loading runs here, so the first getInstance call does all package, telephony and preference
     * reads.
     */
    public DeviceInfo(Context context) {
    	this();
    	this.appContext = context;
        loadDeviceInfo(context);
    }
    
    public void loadDeviceInfo(Context context) {
        if (context != null) {
        	Log.d("SSJJSDK", "load:context,"+context);
        	Log.d("SSJJSDK", "context.getResources(),"+context.getResources());
            // Width and height are stored as reported for the current orientation, so screenSize
            // can read 1080*1920 or 1920*1080, unlike the sorted sizes in the cache keys.
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;
            
            // 获取包信息
            PackageManager manager = context.getPackageManager();
            PackageInfo info;
			// A failed lookup leaves appVersion and versionCode at their defaults.
			try {
				
				info = manager.getPackageInfo(context.getPackageName(), 0);
				
				this.appVersion = info.versionName;
				this.versionCode = info.versionCode;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			
            this.networkType = NetworkChecker.getNetworkType(context);
            this.mobileOperator = CryptoUtils.getMobileOperator(context);
            this.screenSize = screenWidth + "*" + screenHeight;
            
            // A null id or any failure reading telephony falls back to the fixed id, which is
            // stored as both deviceId and imei.
            String id = null;
            try {
    			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    			id = tm.getDeviceId();
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
            
            if (id == null) {
            	id = "0000000000000";
            }
            
            this.deviceId = id;
            this.imei = id;
            try {
            	// ANDROID-ID
				this.androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			} catch (Exception e) {
				e.printStackTrace();
			}
            
            // Without manifest meta-data, packageType, both channel fields and defaultRegisterFlag
            // keep their defaults.
            try {
                ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (ai.metaData != null) {
                	String type = ai.metaData.getString("com.welvaren.packageType");
                	this.packageType = type == null ? "" : type;
                	// The APK channel entry wins over the manifest, and its part 1 is used:
                	// META-INF/channel_a_b_c gives a.
                	if (readChannelInfo(context) !=null) {
						this.channelName = readChannelInfo(context)[1];
						this.channelIdLegacy = this.channelName;
					} else {
						// Every occurrence of channel_ is removed, so channel_12 becomes 12; a
						// missing value gives an empty channel.
						String channel = ai.metaData.getString("com.welvaren.channelId", "");
						channel = channel.replace("channel_", "");
						this.channelName = channel;
						this.channelIdLegacy = channel;
					}
                	// Bundle.getInt yields 0 when the key is absent.
                	this.defaultRegisterFlag = ai.metaData.getInt("com.welvaren.default.register");
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            
            this.deviceModel = android.os.Build.MODEL == null ? "" : android.os.Build.MODEL;
            this.osVersion = android.os.Build.VERSION.RELEASE == null ? "" : android.os.Build.VERSION.RELEASE;
            
            try {
            	 // The stored value is read only while the field is still empty.
            	 if (("".equals(this.advertisingId))){
	            	 this.advertisingId = context.getSharedPreferences(GAID_PREF_NAME, Context.MODE_PRIVATE).getString(GAID_PREF_NAME, "");
	            }
            	 
            } catch (Exception e) {
            	e.printStackTrace();
            }
            /////"new_install"参数
            SharedPreferences newInstallSp = context.getSharedPreferences("new_install", Context.MODE_PRIVATE);
            // The first load after install sees the default 1 and commits 0, so later loads report
            // 0, while this instance keeps 1 until it is reloaded.
            newInstall = newInstallSp.getString("new_install", "1");
            //新安装
            if("1".equals(newInstall)){
            	newInstallSp.edit().putString("new_install", "0").commit();
            }
            // 获取App名
            this.appName = getAppLabel(context);
            
            // Stamping the time here stops getInstance from refreshing network data right after
            // creating the instance.
            lastRefreshTime = System.currentTimeMillis();
        }
    }
}
