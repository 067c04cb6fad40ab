/*
 * Holds one user's login session as string fields and converts it from JSON and to JSON or a
 * Bundle. fromJson reads each field under its JSON key, turning any absent key into an empty
 * string, and toJson writes the same keys back. toBundle writes the same set except user_type, and
 * stores the last field under "isNewGameUser" rather than "is_new_game_user". isValid needs both
 * suid and username to pass StringUtils.isNotEmpty, and isTmpAccount matches the exact text "yes".
 */
package com.welvaren.sdk.base.database;

import android.os.Bundle;

import com.welvaren.sdk.base.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UserSession {

    public String suid = "";
    public String username = "";
    public String accessToken = "";
    public String autoStr = "";
    public String timestamp = "";
    public String expiresIn = "";
    public String signStr = "";
    public String suidSignStr = "";
    public String targetServerId = "";

    public String comeFrom = "";

    // 是否为临时账号，"yes" 表示临时账号
    public String isTmpAccount = "";
    public String warnTmpUserBindMinTime = "";

    public String source = "";

    public String isNewUser = "";

    public String userType = "";

    /**
     * Starts as "0", but fromJson sets it to "" when the key is absent from the JSON.
     */
    public String isNewGameUser = "0";

    public static UserSession fromJson(JSONObject json) {
        // A null JSON object gives null, not an empty session.
        UserSession u = null;
        if (json != null) {
            u = new UserSession();
            try {
                u.suid = optStringOrEmpty(json, "suid");
                u.username = optStringOrEmpty(json, "username");
                u.accessToken = optStringOrEmpty(json, "access_token");
                u.autoStr = optStringOrEmpty(json, "autoStr");
                u.timestamp = optStringOrEmpty(json, "timestamp");
                u.expiresIn = optStringOrEmpty(json, "expires_in");
                u.signStr = optStringOrEmpty(json, "signStr");
                u.suidSignStr = optStringOrEmpty(json, "suidSignStr");
                u.targetServerId = optStringOrEmpty(json, "targetServerId");
                u.comeFrom = optStringOrEmpty(json, "comeFrom");
                u.isTmpAccount = optStringOrEmpty(json, "is_tmp_account");
                u.warnTmpUserBindMinTime = optStringOrEmpty(json,
                        "warn_tmp_user_bind_min_time");
                u.source = optStringOrEmpty(json, "source");
                u.isNewUser = optStringOrEmpty(json, "isNewUser");
                u.userType = optStringOrEmpty(json, "user_type");
                u.isNewGameUser = optStringOrEmpty(json, "is_new_game_user");
            } catch (JSONException e) {
                e.printStackTrace();
                u = null;
            }
        }
        return u;
    }

    private static String optStringOrEmpty(JSONObject json, String name)
            throws JSONException {
        // Checking has first makes an absent key give "" instead of the exception getString would
        // throw.
        return json.has(name) ? json.getString(name) : "";
    }

    public boolean isTmpAccount() {
        // Exact, case-sensitive comparison; "YES" or "true" count as not temporary.
        return "yes".equals(isTmpAccount);
    }

    public boolean isValid() {
        return StringUtils.isNotEmpty(suid)
                && StringUtils.isNotEmpty(username);
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // The + "" writes a field that was set to null as the text "null" rather than removing
            // the key.
            json.put("suid", suid + "");
            json.put("username", username + "");
            json.put("access_token", accessToken + "");
            json.put("autoStr", autoStr + "");
            json.put("timestamp", timestamp + "");
            json.put("expires_in", expiresIn + "");
            json.put("signStr", signStr + "");
            json.put("suidSignStr", suidSignStr + "");
            json.put("targetServerId", targetServerId + "");
            json.put("comeFrom", comeFrom + "");
            json.put("is_tmp_account", isTmpAccount + "");
            json.put("warn_tmp_user_bind_min_time", warnTmpUserBindMinTime
                    + "");
            json.put("source", source + "");
            json.put("isNewUser", isNewUser + "");
            json.put("user_type", userType + "");
            json.put("is_new_game_user", isNewGameUser + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    /**
     * Bundle keys follow the JSON keys except that user_type is left out and the new-game flag is
     * stored as "isNewGameUser".
     */
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("suid", suid + "");
        bundle.putString("username", username + "");
        bundle.putString("access_token", accessToken + "");
        bundle.putString("autoStr", autoStr + "");
        bundle.putString("timestamp", timestamp + "");
        bundle.putString("expires_in", expiresIn + "");
        bundle.putString("signStr", signStr + "");
        bundle.putString("suidSignStr", suidSignStr + "");
        bundle.putString("targetServerId", targetServerId + "");
        bundle.putString("comeFrom", comeFrom + "");
        bundle.putString("is_tmp_account", isTmpAccount + "");
        bundle.putString("warn_tmp_user_bind_min_time", warnTmpUserBindMinTime
                + "");
        bundle.putString("source", source + "");
        bundle.putString("isNewUser", isNewUser + "");
        bundle.putString("isNewGameUser", isNewGameUser + "");
        return bundle;
    }

}
