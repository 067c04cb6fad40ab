/*
 * Reads and writes screen settings for an activity. Brightness mode, system brightness and
 * screen-off timeout go through Settings.System. Window brightness and keep-screen-on change only
 * the activity's window and run on the UI thread. Reads fall back to defaults on failure.
 */
package com.quanonor.tool;

import android.app.Activity;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

public class Toolkit {
	
	public static int getScreenMode(final Activity act){  
		// Returns 0, the manual-mode value, when the setting can't be read.
		int vMode = 0;  
		try {  
			vMode = Settings.System.getInt(act.getContentResolver(),Settings.System.SCREEN_BRIGHTNESS_MODE);  
		} catch (Exception e) {}  
		  return vMode;  
	}  
	  
	public static int getScreenBrightness(final Activity act){  
		// Returns 255 when the setting can't be read; setScreenBrightness treats the same 255 as
		// full scale.
		int vValue = 255;  
		try {  
			vValue = Settings.System.getInt(act.getContentResolver(),Settings.System.SCREEN_BRIGHTNESS);  
		} catch (Exception e) {  
		    
		}  
		return vValue;  
	} 
	
	public static void setScreenMode(final Activity act, int screenMode){  
		try {  
			Settings.System.putInt(act.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, screenMode);  
		} catch (Exception e) {  
	      e.printStackTrace();  
		}  
	}  
	  
	public static void saveSystemScreenBrightness(final Activity act, int value){  
		try{  
			Settings.System.putInt(act.getContentResolver(),Settings.System.SCREEN_BRIGHTNESS, value);  
		}catch(Exception e){  
			e.printStackTrace();  
		}  
	}  
	  
	public static void setScreenBrightness(final Activity act, final int brightness){  
		act.runOnUiThread(new Runnable() {  
	 
			@Override  
			public void run() {  
				Window window = act.getWindow();   
				WindowManager.LayoutParams attributes = window.getAttributes();   
				// Maps 0..255 onto the window's 0..1 scale, so 128 becomes about 0.502; the float
				// cast keeps the division from truncating to 0.
				attributes.screenBrightness = (float)brightness/255;  
				window.setAttributes(attributes);  
			}  
	     });  
	}  

	public static void SetKeepScreenOn(final Activity act) {
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Window window = act.getWindow();
				window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			}
		});
	}

	public static void SetScreepSleepTimeOut(final Activity act, int timeout) {
		// Unlike the other writers, this call catches no exception, so a failure reaches the
		// caller.
		Settings.System.putInt(act.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT , timeout);
	}
}
