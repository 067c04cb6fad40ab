/*
 * Stand-in for the Unity engine's UnityPlayer (Unity's classes.jar cannot be had here). No game receives the
 * messages: each one is printed as one line "UnitySendMessage <object> <method> <message>" and kept in `messages`,
 * where a test or the start example reads what the game would have been told.
 */
package com.unity3d.player;

import android.app.Activity;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer {
	public static Activity currentActivity;

	/** Every message sent, in order, as {object, method, message}. */
	public static final List<String[]> messages = Collections.synchronizedList(new ArrayList<String[]>());

	public static void UnitySendMessage(String gameObject, String method, String message) {
		messages.add(new String[] {gameObject, method, message});
		System.out.println("UnitySendMessage " + gameObject + " " + method + " " + message);
	}
}
