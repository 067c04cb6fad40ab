/*
 * Forwards method calls from Java to named Unity scene objects, with one entry point per target.
 * The target names are public statics, so they can be reassigned before a call.
 */
package com.quanonor.tool;

import com.unity3d.player.UnityPlayer;

public class AndroidCallbackUnity {
	
	public static String mGameObjectName = "LoginPanel(Clone)";
	
	public static String mUpdateObjName   = "MainObject";
	
	public static void Callback(String method, String json) {
		/**
		 * method 需要发送的消息 json 需要发送的数据
		 */
		UnityPlayer.UnitySendMessage(mGameObjectName, method, json);
		System.out.print("UnityCallbackObj" + mGameObjectName);
	}
	
	public static void UpdateCallback(String method, String json){
		UnityPlayer.UnitySendMessage(mUpdateObjName, method, json);
		System.out.print("UnityCallbackObj" + mUpdateObjName);
	}
	
}
