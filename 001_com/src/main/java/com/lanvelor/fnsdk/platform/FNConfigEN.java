/*
 * Holds static configuration: the game id, platform id and tag, client id and key, a Base64 Google
 * public key, and a debug flag. All fields are public, non-final statics, and the static block
 * sets the ids and the debug flag when the class first loads.
 */
package com.lanvelor.fnsdk.platform;

public class FNConfigEN {
    public static String fn_gameId;
    public static String fn_platformId;
    public static String fn_platformTag;
    
    public static String CLIENT_ID = "YOUR_CLIENT_ID";
    public static String CLIENT_KEY = "YOUR_CLIENT_KEY";
    public static String googlepublicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAmIbxqAvIhSB1/J3oXFUWBdGhA/NLMWaCFwZ0Yhvqis8lEJPUcT+f2O/pFVFp2DaDBsXyfCvHW5kS5D9TT/aJ4bzilwuV1b4vR5ua/Vwv5KUQ2H6FYdkq21eLDX5ZbyG6VqOEgs5c6C0vg9eRpg2k00Xc2X/0eDhW9rdUQhE1kt58QnhJ8TcQC8fYToAqYsz3BZVPM1kafeq1ig8As1oOovZgqLc4omySrhjmfM8IanX+pOU1G057TCo7pxTyvYJRJrdAHJNQL36UwaXY+k7w8huCKovrQO+HKcsuzbSfzADXAyb6CX7eTR5PTeowCOunmG1sc+l87q3bIaNXt8PivQIDAQAB";
    
    public static boolean isDebug;
    
    static{
    	fn_gameId = "YOUR_CLIENT_ID";
    	fn_platformId = "4001";
    	fn_platformTag = "4399en";
    	
    	isDebug = false;
    }
}
