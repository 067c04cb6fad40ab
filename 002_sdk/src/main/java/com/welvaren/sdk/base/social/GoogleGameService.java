/*
 * Keeps one GoogleApiClient, built with the Plus and Games APIs and scopes, and reports connection
 * state to an SsjjHaiWaiListener. Code 0 means connected; code 1 means not connected or failed.
 * connect stores the activity and listener, then starts the client, whose callbacks report back. A
 * failure that has a resolution starts a resolution activity. The host must pass that activity's
 * result to onActivityResult, which retries the connection. Achievements, leaderboards and score
 * submission quietly do nothing unless the client is connected.
 */
package com.welvaren.sdk.base.social;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.plus.Plus;
import com.welvaren.net.SsjjHaiWaiListener;

public class GoogleGameService implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener{
	
	public static final int REQUEST_CODE_RESOLVE_ERR = 9002;
	
	/**
	 * Same value as Activity.RESULT_OK.
	 */
	public static final int RESULT_OK = -1;

	/**
	 * Used for the achievements screen; onActivityResult ignores results that carry this code.
	 */
	private final int REQUEST_ACHIEVEMENTS = 43991;
	
	/**
	 * Used for the leaderboards screen; its results are likewise ignored.
	 */
	private final int REQUEST_LEADERBOARD = 43992;
	
	private static GoogleGameService mGoogleGameService = null;

	private GoogleApiClient mGoogleApiClient;

	private Activity mActivity = null;
	
	private SsjjHaiWaiListener mSsjjHaiWaiListener = null;
	
	/**
	 * Creates the single instance lazily, checking again under the class lock so that only one is
	 * built.
	 */
	public static GoogleGameService getInstance() {  
		if(mGoogleGameService == null){
			synchronized(GoogleGameService.class){
				if(mGoogleGameService == null){
					mGoogleGameService = new GoogleGameService();
				}
			}
		}
        return mGoogleGameService;  
    } 
	
	
	
	//链接
	public void connect(Activity activity,SsjjHaiWaiListener listener){
		mActivity = activity;
		mSsjjHaiWaiListener = listener;
		
		// Each call builds a new client and replaces the old one, which is disconnected first.
		if (mGoogleApiClient != null) {
			mGoogleApiClient.disconnect();
		}
		mGoogleApiClient 	=	new GoogleApiClient.Builder(activity)
							.addConnectionCallbacks(this)
	        				.addOnConnectionFailedListener(this)
	        				.addApi(Plus.API)
	        				.addScope(Plus.SCOPE_PLUS_LOGIN)
	        				.addApi(Games.API)//添加Games服务
	        				.addScope(Games.SCOPE_GAMES)
	        				.build();
		
		mGoogleApiClient.connect();
		
	}
	
	//断开链接
	public void disconnect(){
		// Games sign-out and disconnect happen only for a connected client; a client that is still
		// connecting is left as it is.
		if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
			Games.signOut(mGoogleApiClient);
			mGoogleApiClient.disconnect();
		}
	}
	
	//是否链接成功
	public void isConnect(){
		// Returns nothing; the answer goes only to the listener, so nothing happens when there is
		// no listener.
		if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
			if(mSsjjHaiWaiListener != null){
				mSsjjHaiWaiListener.onCallback(0, "connected", null);
			}
		}else{
			if(mSsjjHaiWaiListener != null){
				mSsjjHaiWaiListener.onCallback(1, "not connected", null);
			}
		}
	}
	
	/**
	 * The host activity must forward results here. A resolution that did not end in RESULT_OK is
	 * reported as "connected failed"; other request codes, such as the achievement and leaderboard
	 * screens, are left alone.
	 */
	public void onActivityResult(int requestCode, int resultCode,Intent intent){
		if (requestCode == REQUEST_CODE_RESOLVE_ERR && resultCode == RESULT_OK) {
			mGoogleApiClient.connect();//再次尝试登陆
		}else if (requestCode == REQUEST_CODE_RESOLVE_ERR){
			if(mSsjjHaiWaiListener != null){
				mSsjjHaiWaiListener.onCallback(1, "connected failed", null);
			}
		}
	}
	
	@Override
	public void onConnected(Bundle connectionHint) {
		if(mSsjjHaiWaiListener != null){
			mSsjjHaiWaiListener.onCallback(0, "connected success", null);
		}
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		// The resolution, such as account selection, is started on the activity stored by the last
		// connect call.
		if(result.hasResolution()){
			try {
				result.startResolutionForResult(mActivity, REQUEST_CODE_RESOLVE_ERR);//再次尝试登录
			} catch (IntentSender.SendIntentException e) {
				if(mSsjjHaiWaiListener != null){
					mSsjjHaiWaiListener.onCallback(1, "connected failed", null);
				}
			}
		}else{
			if(mSsjjHaiWaiListener != null){
				mSsjjHaiWaiListener.onCallback(1, "connected failed", null);
			}
		}

	}

	@Override
	public void onConnectionSuspended(int cause) {
		// A suspension is reported with the same code 1 and message as a failed connection.
		if(mSsjjHaiWaiListener != null){
			mSsjjHaiWaiListener.onCallback(1, "connected failed", null);
		}
	}
	
	
	public void showAchievements(Activity activity){
		if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
			activity.startActivityForResult(Games.Achievements.getAchievementsIntent(mGoogleApiClient),REQUEST_ACHIEVEMENTS);
		}
	}
	
	public void showLeaderboards(Activity activity){
		if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
			activity.startActivityForResult(
					Games.Leaderboards.getAllLeaderboardsIntent(mGoogleApiClient),REQUEST_LEADERBOARD);
		}
	}
	
	public void submitLeaderboardScore(Activity activity,String leaderboardId, long score){
		if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
			// Sent without waiting for a result; nothing is reported to the caller, whether
			// connected or not.
			Games.Leaderboards.submitScore(mGoogleApiClient,leaderboardId, score);
		}
	}
	
	public void unLockAchievement(Activity activity,String achievementId){
		if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
			Games.Achievements.unlock(mGoogleApiClient, achievementId);
		}
	}
	
}
