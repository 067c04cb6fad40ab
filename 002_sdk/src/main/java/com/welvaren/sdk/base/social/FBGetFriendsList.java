/*
 * Fetches Facebook profile data through Graph API requests, logging the user in first with
 * public_profile and user_friends permissions when no access token exists. getFBUserInfo reports
 * one user's id, name and picture URL to an SsjjHaiWaiListener, with code 0 for success and 1 for
 * failure. getFriendsList and sendRequest return invitable friends as FBFriend objects.
 * getFriendsList reads the activity, CallbackManager and callback that setActivity stored on the
 * shared instance, so setActivity must be called first. Every result arrives asynchronously in the
 * Graph request or login callbacks.
 */
package com.welvaren.sdk.base.social;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.welvaren.facebook.FBFriend;
import com.welvaren.facebook.FBGetFriendsListCallback;
import com.welvaren.net.SsjjHaiWaiListener;
import com.welvaren.net.SsjjHaiWaiParams;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FBGetFriendsList {

    public Activity activity;
    /**
     * The lazily created shared instance. getInstance is synchronized, so only one is ever
     * created.
     */
    public static FBGetFriendsList mGetFriendsList;

    /**
     * Set by setActivity and used by getFriendsList both before and after login.
     */
    public FBGetFriendsListCallback mFriendsCallback;
    private CallbackManager callbackManager;

    /**
     * Kept on the instance so the login callback registered in getFBUserInfo can still read the id
     * once login finishes.
     */
    String mFBUserId = null;
    public JSONArray userinfo;

    public static synchronized FBGetFriendsList getInstance() {
        if (mGetFriendsList == null) {
            mGetFriendsList = new FBGetFriendsList();
        }

        return mGetFriendsList;

    }

    /**
     * Requests id, name and picture for one user, then builds a flat JSON object and passes it to
     * the listener under the "userInfo" key.
     */
    final void startGetUserInfo(String _userId, SsjjHaiWaiListener listener) {

        SsjjHaiWaiParams params = new SsjjHaiWaiParams();

        Bundle paramsfb = new Bundle();
        paramsfb.putString("fields", "id,name,picture");

        new GraphRequest(
                AccessToken.getCurrentAccessToken(),
                "/" + _userId,
                paramsfb,
                HttpMethod.GET,
                new GraphRequest.Callback() {
                    public void onCompleted(GraphResponse response) {
                        try {
                            // A Graph error goes to the listener as code 1 with the error text and
                            // null params.
                            if (response.getError() != null) {
                                String errorMsg = response.getError().toString();
                                if (listener != null) {
                                    listener.onCallback(1, errorMsg, null);
                                }
                            } else {
                                JSONObject json = response.getJSONObject();
                                JSONObject userinfo;
                                userinfo = new JSONObject();
                                // The picture field is a nested object; getString returns its JSON
                                // text, which is parsed again. For example,
                                // {"picture":{"data":{"url":"u"}}} yields "picture":"u" in the
                                // result.
                                String pictureDataString = json.getString("picture");
                                JSONObject pictureDataobj = new JSONObject(pictureDataString);
                                if (pictureDataobj != null && !pictureDataobj.isNull("data")) {
                                    String realpictureDataString = pictureDataobj.getString("data");
                                    JSONObject finaldata = new JSONObject(realpictureDataString);
                                    if (finaldata != null && !finaldata.isNull("url")) {
                                        String imageurl = finaldata.getString("url");
                                        userinfo.put("picture", imageurl);
                                    }
                                }

                                // id and name are required. If either is missing, or picture is
                                // absent, the resulting JSONException is reported as code 1 by the
                                // catch below.
                                userinfo.put("id", json.getString("id"));
                                userinfo.put("name", json.getString("name"));
                                // Params are filled only when there is a listener to receive them.
                                // On success the code is 0 and the message is "success".
                                if (listener != null) {
                                    params.add("userInfo", userinfo.toString());
                                    listener.onCallback(0, "success", params);
                                }
                            }
                        } catch (Exception e) {
                            if (listener != null) {
                                listener.onCallback(1, e.toString(), null);
                            }
                        }
                    }
                }
        ).executeAsync();

    }

    /**
     * Stores the requested id, logs in first if there is no access token, then fetches that user's
     * info. Cancelling the login calls the listener with nothing.
     */
    public void getFBUserInfo(Activity activity, String userID, CallbackManager callbackManager, SsjjHaiWaiListener listener) {
        // Assigned before branching, so passing a null userID means "the user who is logged in".
        mFBUserId = userID;
        if (AccessToken.getCurrentAccessToken() == null) {
            // The login result reaches this callback through the caller's callbackManager, so the
            // host activity has to feed its activity results into that manager.
            LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    if (mFBUserId == null) {
                        mFBUserId = AccessToken.getCurrentAccessToken().getUserId();
                    }
                    startGetUserInfo(mFBUserId, listener);
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onError(FacebookException exception) {
                    if (listener != null) {
                        listener.onCallback(1, exception.toString(), null);
                    }
                }
            });
            // Login is started only after the callback is registered, so its result is not missed.
            LoginManager.getInstance().logInWithReadPermissions(
                    activity,
                    Arrays.asList("public_profile", "user_friends"));
        } else {
            if (mFBUserId == null) {
                mFBUserId = AccessToken.getCurrentAccessToken().getUserId();
            }
            startGetUserInfo(mFBUserId, listener);
        }
    }

    /**
     * Uses the activity, callbackManager and callback saved by setActivity. A login error calls
     * ongetListError, and a cancelled login produces no callback.
     */
    public void getFriendsList() {
        if (AccessToken.getCurrentAccessToken() == null) {
            LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    sendRequest(activity, mFriendsCallback);
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onError(FacebookException exception) {
                    if (mFriendsCallback != null) {
                        mFriendsCallback.ongetListError();
                    }
                }
            });
            LoginManager.getInstance().logInWithReadPermissions(
                    activity,
                    Arrays.asList("public_profile", "user_friends"));
        } else {
            sendRequest(activity, mFriendsCallback);
        }
    }

    /**
     * Does nothing, and calls neither callback method, when no access token exists.
     */
    public void sendRequest(Activity activity, final FBGetFriendsListCallback callback) {
        final FBGetFriendsListCallback currentcallback = callback;

        if (AccessToken.getCurrentAccessToken() != null) {
            Bundle params = new Bundle();
            params.putString("fields", "id,name,picture");
            // Requests up to 200 entries and reads only this first page of the response.
            params.putString("limit", "200");
            new GraphRequest(
                    AccessToken.getCurrentAccessToken(),
                    "/me/invitable_friends",
                    params,
                    HttpMethod.GET,
                    new GraphRequest.Callback() {
                        public void onCompleted(GraphResponse response) {
                            try {
                                if (response.getError() != null) {
                                    String errorMsg = response.getError().toString();
                                    if (currentcallback != null) {
                                        currentcallback.ongetListError();
                                    }
                                } else {
                                    JSONObject json = response.getJSONObject();
                                    ArrayList<FBFriend> friends = new ArrayList<FBFriend>();
                                    // If the response has no "data" array, this throws, and the
                                    // outer catch reports ongetListError.
                                    JSONArray data = json.getJSONArray("data");
                                    if (data != null) {
                                        int len = data.length();
                                        for (int i = 0; i < len; i++) {
                                            try {
                                                JSONObject obj = data.getJSONObject(i);
                                                String _id = null;
                                                String _name = null;
                                                FBFriend friend = new FBFriend();
                                                // Entries missing id or name are skipped without
                                                // error. A missing picture throws before the add, so
                                                // that entry is dropped too.
                                                if (!obj.isNull("id") && !obj.isNull("name")) {
                                                    _id = obj.getString("id");
                                                    _name = obj.getString("name");
                                                    friend.id = _id;
                                                    friend.fbName = _name;
                                                    String pictureDataString = obj.getString("picture");
                                                    JSONObject pictureDataobj = new JSONObject(pictureDataString);
                                                    if (pictureDataobj != null && !pictureDataobj.isNull("data")) {
                                                        String realpictureDataString = pictureDataobj.getString("data");
                                                        JSONObject finaldata = new JSONObject(realpictureDataString);
                                                        if (finaldata != null && !finaldata.isNull("url")) {
                                                            String imageurl = finaldata.getString("url");
                                                            friend.imageURL = imageurl;
                                                        }
                                                    }
                                                    friends.add(friend);
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        // Success is reported even when no entry survived, and the
                                        // list is then empty.
                                        if (currentcallback != null) {
                                            currentcallback.ongetListSuccess(friends);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                if (currentcallback != null) {
                                    currentcallback.ongetListError();
                                }
                            }
                        }
                    }
            ).executeAsync();
        }
    }

    /**
     * Must run before getFriendsList, which reads all three values from these fields.
     */
    public void setActivity(Activity _activity, CallbackManager _callbackManager, FBGetFriendsListCallback callback) {
        activity = _activity;
        callbackManager = _callbackManager;
        mFriendsCallback = callback;
    }
}
