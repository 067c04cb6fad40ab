/*
 * Fetches the signed-in Facebook user's friends and maps them to platform accounts, and can also
 * record the user's business token with the platform server. setActivity must supply the activity,
 * callback manager and callback before getFriendsList runs, because later steps read those fields.
 * getFriendsList logs in first if there is no token, then sendRequest loads /me/friends, fills
 * fbFriendList and joins the friend ids into one string for getPlatformUsers. getPlatformUsers
 * asks the server which friends have platform accounts and reports the matches to the callback
 * from a background thread.
 */
package com.welvaren.sdk.base.social;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.util.Log;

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
import com.welvaren.facebook.FBLeaderBoardsFriendsCallback;
import com.welvaren.net.Welvaren;
import com.welvaren.net.WelvarenParameters;
import com.welvaren.net.Utility;
import com.welvaren.sdk.CryptoUtils;
import com.welvaren.sdk.ServerConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FBLeaderBoardsFriends {
	/**
	 * Lazily created shared instance; getInstance is synchronized, so concurrent first calls build
	 * only one.
	 */
	public static FBLeaderBoardsFriends mleaderBoardFriends;
	public FBLeaderBoardsFriendsCallback mFriendsCallback;
	private CallbackManager callbackManager;
	public Activity activity;
	public String id;
	public GraphRequest leaderBoardFriendsRequest;
	public List idsToInvite = new ArrayList();

	public static synchronized FBLeaderBoardsFriends getInstance() {
		if (mleaderBoardFriends == null)
			mleaderBoardFriends = new FBLeaderBoardsFriends();
		return mleaderBoardFriends;
	}

	public JSONArray mdataArray;
	public JSONArray dataArray = null;
	public JSONArray userinfo;
	/**
	 * Replaced with a new list on each friends response; getPlatformUsers takes its own reference
	 * before starting its thread.
	 */
	ArrayList<FBFriend> fbFriendList = new ArrayList<FBFriend>();

	/**
	 * The signature is the hash of appId, the id list, the client id, the timestamp and the client
	 * key joined in that order; the key itself is not sent. If the package lookup fails,
	 * appVersion stays "".
	 */
	final void getPlatformUsers(String appId, String fbUid,
			final FBLeaderBoardsFriendsCallback mFriendsCallback) {
		String appVersion = "";
		PackageManager pm = activity.getPackageManager();
		try {
			PackageInfo pi = pm.getPackageInfo(activity.getPackageName(), 0);
			appVersion = pi.versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}

		// 设置加密方式
		String timestamp = String.valueOf(System.currentTimeMillis());
		String preStr = appId + fbUid + Welvaren.clientId
				+ timestamp + Welvaren.clientKey;
		String signature = CryptoUtils.hash(preStr);

		// 设置请求参数
		String url = ServerConfig.baseUrl + "user/fb/map_to_plat_user";
		WelvarenParameters parameters = new WelvarenParameters();
		parameters.add("fb_app_id", appId);
		parameters.add("fb_uid_list", fbUid);
		parameters.add("appVersion", appVersion);
		parameters.add("sdkVersion", "3.4.1.17");
		parameters.add("client_id", Welvaren.clientId);
		parameters.add("timestamp", timestamp);
		parameters.add("signature", signature);

		// 获取请求结果，并解析
		final String requestUrl = url + "?" + CryptoUtils.encodeParameters(parameters);
		// Takes the list current at call time, so the thread reads the friends of the response
		// that started it.
		final ArrayList<FBFriend> fbFriendList = this.fbFriendList;
		// A failed request, or a response that is empty or has no "result", gives ongetListError.
		new Thread() {
			@Override
			public void run() {
				String jsonString = null;
				try {
					jsonString = Utility.openUrl(activity, requestUrl, "GET");
					if (jsonString == null || jsonString.length() == 0)
						throw new JSONException("empty reply");

					JSONObject jsonObject = new JSONObject(jsonString);
					if (jsonObject == null || jsonObject.isNull("result"))
						throw new JSONException("no result");

					// "result" maps each Facebook id to a JSON text holding user_id and user_name.
					// getString also returns the text of a nested object, so both forms parse
					// here.
					JSONObject userJsonObject = (JSONObject) jsonObject
							.get("result");
					int size = fbFriendList.size();
					ArrayList<FBFriend> matchedFriends = new ArrayList<FBFriend>();
					// Example: result
					// {"123":{"user_id":"77","user_name":"Ann"},"456":{"user_id":"-1",...}}
					// matches only friend 123, whose userId becomes 77; 456 and ids not present
					// are skipped.
					for (int i = 0; i < size; i++) {
						FBFriend fbFriend = fbFriendList.get(i);
						if (userJsonObject == null
								|| userJsonObject.isNull(fbFriend.id))
							continue;

						String fbFriend_id = userJsonObject
								.getString(fbFriend.id);
						JSONObject fbFriend_json = new JSONObject(fbFriend_id);
						if (fbFriend_json == null
								|| fbFriend_json.isNull("user_id")
								|| fbFriend_json.isNull("user_name"))
							continue;

						String userId = fbFriend_json.getString("user_id");
						String userName = fbFriend_json.getString("user_name");
						// A user_id of "-1" marks a friend with no platform account, so it is left
						// out.
						if ("-1".equals(userId))
							continue;

						fbFriend.userId = userId;
						fbFriend.userName = userName;
						matchedFriends.add(fbFriend);
					}

					// Runs on the worker thread, not the UI thread, so the callback must post any
					// UI work itself.
					if (mFriendsCallback != null)
						mFriendsCallback.ongetListSuccess(matchedFriends);
				} catch (Exception e) {
					e.printStackTrace();
					if (mFriendsCallback != null)
						mFriendsCallback.ongetListError();
				}
			}
		}.start();
	}

	final void sendRequest(final Activity activity,
			final FBLeaderBoardsFriendsCallback mFriendsCallback) {
		// With no token nothing is requested and no callback fires.
		if (AccessToken.getCurrentAccessToken() == null) {
			return;
		}
		final String applicationId = AccessToken.getCurrentAccessToken()
				.getApplicationId();
		Bundle parameters = new Bundle();
		parameters.putString("fields", "id,name,picture");
		// At most 200 friends are asked for in one page; later pages are not fetched.
		parameters.putString("limit", "200");

		GraphRequest request = new GraphRequest(
				AccessToken.getCurrentAccessToken(), "/me/friends", parameters,
				HttpMethod.GET,
				new GraphRequest.Callback() {
					public void onCompleted(GraphResponse response) {
						if (response.getError() != null || response == null) {
							if (mFriendsCallback != null)
								mFriendsCallback.ongetListError();
							return;
						}

						JSONObject resObject = response.getJSONObject();
						try {
							// getJSONArray throws when "data" is missing or not an array, which
							// ends in ongetListError.
							JSONArray dataArray = resObject.getJSONArray("data");
							if (dataArray != null) {
								JSONObject dataObj = null;
								int length = dataArray.length();
								FBFriend fbFriend = null;
								StringBuffer fbUidStrBuffer = new StringBuffer();
								// A new list on every response, so repeated calls do not pile up
								// friends from earlier lists nor change the list a mapping still reads.
								fbFriendList = new ArrayList<FBFriend>();
								for (int i = 0; i < length; i++) {
									// A JSONException for one entry drops only that entry; the
									// rest of the list is still built.
									try {
										fbFriend = new FBFriend();
										dataObj = dataArray.getJSONObject(i);
										if (!dataObj.isNull("id")
												&& !dataObj.isNull("name")) {
											String id = dataObj.getString("id");
											String name = dataObj.getString("name");
											fbFriend.id = id;
											fbFriend.fbName = name;

											// "picture" holds an object; its text is parsed again
											// to reach data.url, and a friend without a url keeps
											// imageURL unset.
											String picture = dataObj
													.getString("picture");
											JSONObject picture_obj = new JSONObject(
													picture);
											if (picture_obj != null
													&& !picture_obj.isNull("data")) {
												String data = picture_obj
														.getString("data");

												JSONObject data_obj = new JSONObject(
														data);
												if (data_obj != null
														&& !data_obj.isNull("url")) {
													String url = data_obj.getString("url");
													fbFriend.imageURL = url;
												}
											}
										}
										// friends without id or name are still listed
										fbFriendList.add(fbFriend);
										// Each id is followed by ";", so friends 123 and 456 give
										// "123;456;", the form sent as fb_uid_list.
										fbUidStrBuffer.append(fbFriend.id).append(
												";");
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}

								String fbUidStr = fbUidStrBuffer.toString();
								getPlatformUsers(applicationId, fbUidStrBuffer
										.toString(), mFriendsCallback);
							} else {
								if (mFriendsCallback != null)
									mFriendsCallback.ongetListNull();
								Log.i("FriendsList", "获取好友列表为空");

							}
						} catch (JSONException e) {
							e.printStackTrace();
							if (mFriendsCallback != null)
								mFriendsCallback.ongetListError();
						}
					}

				});
		// The same Bundle is reused, so the request is sent with fields "name,picture" and limit
		// 200.
		Bundle params = parameters;
		params.putString("fields", "name,picture");
		request.setParameters(params);
		request.executeAsync();

	}

	/**
	 * With no token, this logs in with the user_friends permission first and fetches friends only
	 * after login succeeds. A login error gives ongetListError; a cancel reports nothing.
	 */
	public void getFriendsList() {
		if (AccessToken.getCurrentAccessToken() == null) {
			// The login result reaches these callbacks only through callbackManager, which comes
			// from setActivity.
			LoginManager.getInstance().registerCallback(callbackManager,
					new FacebookCallback<LoginResult>() {
						@Override
						public void onSuccess(LoginResult loginResult) {
							sendRequest(activity, mFriendsCallback);
						}

						@Override
						public void onCancel() {

						}

						@Override
						public void onError(FacebookException error) {
							if (mFriendsCallback != null)
								mFriendsCallback.ongetListError();
						}
					});

			LoginManager.getInstance().logInWithReadPermissions(
					activity, Arrays.asList("public_profile", "user_friends"));
		} else {
			sendRequest(activity, mFriendsCallback);
		}
	}

    /**
     * Reports the app-scoped user id and its business token to the server on a new thread. The
     * signature hashes appId, fbUid, businessToken, client id, timestamp and client key in that
     * order. The reply is ignored, and a failure is only printed.
     */
    final void recordBusinessToken(String appId, String fbUid, String businessToken)
    {
        String appVersion = "";
        PackageManager pm = activity.getPackageManager();
        try
        {
            PackageInfo pi = pm.getPackageInfo(activity.getPackageName(), 0);
            appVersion = pi.versionName;
        }
        catch (NameNotFoundException e)
        {
            e.printStackTrace();
        }
        String timestamp = String.valueOf(System.currentTimeMillis());
        String preStr = appId + fbUid + businessToken + Welvaren.clientId + timestamp + Welvaren.clientKey;
        String signature = CryptoUtils.hash(preStr);
        String url = ServerConfig.baseUrl + "user/fb/record_business_token";
        WelvarenParameters parameters = new WelvarenParameters();
        parameters.add("fb_app_id", appId);
        parameters.add("fb_uid", fbUid);
        parameters.add("business_token", businessToken);
        parameters.add("appVersion", appVersion);
        parameters.add("sdkVersion", "3.4.1.17");
        parameters.add("client_id", Welvaren.clientId);
        parameters.add("timestamp", timestamp);
        parameters.add("signature", signature);
        final String requestUrl = url + "?" + CryptoUtils.encodeParameters(parameters);
        new Thread() {
            @Override
            public void run() {
                try {
                    Utility.openUrl(activity, requestUrl, "GET");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

	/**
	 * Asks the Graph "me" node for token_for_business; its "id" is the app-scoped user id that is
	 * passed on as fbUid. The id field is set to the token's application id before recording. Any
	 * parse error, such as a missing token_for_business, is dropped without a report.
	 */
	private void requestAndSendBusinessTokenSend(final AccessToken accessToken) {

        GraphRequest request = new GraphRequest(accessToken, "me", null, HttpMethod.GET,
                new GraphRequest.Callback() {
                    public void onCompleted(GraphResponse response) {
                    	JSONObject obj = response.getJSONObject();

                    	if (response == null || response.getError() != null) {
                            return;
                        }
                    	id = accessToken.getApplicationId();

                        try {
                            String businessId = obj.getString("id");
                            String tokenForBusiness = obj.getString("token_for_business");
                            recordBusinessToken(id, businessId, tokenForBusiness);
                        } catch (Exception e) {

                        }
                    }
                });
        Bundle parameters = new Bundle();
        parameters.putString("fields", "token_for_business");
        request.setParameters(parameters);
        request.executeAsync();
    }


	/**
	 * Must be called before getFriendsList, because activity is used for login and package lookup
	 * and callbackManager for the login callback.
	 */
	public void setActivity(
			Activity activity, CallbackManager callbackManager,
			FBLeaderBoardsFriendsCallback mFriendsCallback) {
		this.activity = activity;
		this.mFriendsCallback = mFriendsCallback;
		this.callbackManager = callbackManager;
	}

}
