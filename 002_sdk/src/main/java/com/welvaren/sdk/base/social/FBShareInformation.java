/*
 * Shares either a link or a local image file to Facebook through the Facebook SDK ShareDialog, and
 * reports the outcome to an FBShareCallback. One shared instance holds the activity, share
 * document, CallbackManager and callback, all set by FBShareInit, which must run before shareToFB.
 * If there is no access token, shareToFB starts a read-permission login and hands this instance to
 * FBShareLoginCallback. Otherwise it goes straight to showDialogWithoutNotificationBar. That
 * method builds link content from doc.link, and photo content from a non-http doc.imageUrl. It
 * then registers result handlers and shows the dialog, sending FBLog events along the way.
 */
package com.welvaren.sdk.base.social;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.welvaren.facebook.FBShareCallback;
import com.welvaren.facebook.FBShareDoc;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FBShareInformation{
	
	/**
	 * May be null; every use below checks it first, so a share without a callback still runs.
	 */
	FBShareCallback callback;
	
	/**
	 * This same manager is used for the login and share-dialog registrations. With the Facebook
	 * SDK, results arrive only if the host activity passes its activity results to it.
	 */
	public CallbackManager	callbackManager;
	public Activity activity 		= null;
	public FBShareDoc doc;
	private ShareDialog shareDialog;
	/**
	 * Copied from doc.imageUrl just before buildSharePhotoContent runs, and kept between shares.
	 */
	private String imageUrl = null;
	private static FBShareInformation mFBShareInformation 	= null;
	
	private FBShareInformation(){
		
	}
	/**
	 * Returns null and shows a toast when doc.link is null. Otherwise it returns content with only
	 * the content URL set.
	 */
	private ShareLinkContent buildShareLinkContent(){
		ShareLinkContent.Builder linkBuilder=new ShareLinkContent.Builder();
    	ShareLinkContent content = null;
    	if(doc.link == null){
    		Toast.makeText(activity, "link couldn't be null!", Toast.LENGTH_SHORT).show();
    	}else{
    		
    		if(doc.link != null){
    			linkBuilder.setContentUrl(Uri.parse(doc.link));
        	}
    		
    		content =linkBuilder.build();
    	}
    	
    	return content;
	}
	
	/**
	 * Treats imageUrl as a local file path. Returns null when imageUrl is null, or when opening or
	 * reading the file throws; in that case a toast is shown and the failure is logged.
	 */
	private SharePhotoContent buildSharePhotoContent(){
		Bitmap bitmap = null;
		SharePhotoContent content = null;
    	SharePhotoContent.Builder photoBuilder = new SharePhotoContent.Builder();
    	if(imageUrl != null){
    		try{
    			// The stream is closed by try-with-resources before the photo is built; only the
    			// decoded bitmap is kept.
    			try (FileInputStream in = new FileInputStream(imageUrl)) {
    				bitmap = BitmapFactory.decodeStream(in);
    			}
    			SharePhoto photo = new SharePhoto.Builder()
    	        .setBitmap(bitmap)
    	        .build();
    	        List<SharePhoto> photos=new ArrayList<SharePhoto>();
    	        photos.add(photo);
    	        photoBuilder.setPhotos(photos);
    	        Log.i("sdk log","photoBuilder success");
    		}catch(Exception e){
    			Log.i("sdk log","photoBuilder e"+e);
    			Toast.makeText(activity, "invalid imageUrl!", Toast.LENGTH_SHORT).show();
    	        return content;
    		}

    		content =photoBuilder.build();
    	}
    	
    	return content;
	}
	
	/**
	 * Lazily creates the single instance under the class lock. Every share goes through the fields
	 * of this one object, so a later FBShareInit replaces the activity and callback for any share
	 * still in progress.
	 */
	public static synchronized  FBShareInformation getInstance() {
		if (mFBShareInformation == null) {
			mFBShareInformation = new FBShareInformation();
			
		}
		return mFBShareInformation;
	}
	
	/**
	 * The dialog handlers read activity and callback when they fire, not when they are registered.
	 */
	public void FBShareInit(Activity act,FBShareDoc doc,CallbackManager callbackManager,FBShareCallback callback){
		activity 		= act;
		this.doc 		= doc;
		this.callbackManager = callbackManager;
		this.callback 	= callback;
		FBLog.getInstance().sendSocialLog(activity, "social_share", "1", "2", "0", "0", "0");
	}
	
	public void shareToFB(){
		Log.i("sdk log","start fb share");
		// With no token, nothing is shown here; the login result reaches FBShareLoginCallback
		// through callbackManager.
		if(AccessToken.getCurrentAccessToken() == null){
			LoginManager.getInstance().registerCallback(callbackManager, new FBShareLoginCallback(this)); 
			LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile", "user_friends"));
		}else{
			showDialogWithoutNotificationBar();
		}
	}
	
	/**
	 * Does nothing, and calls no callback, when there is no access token or when ShareDialog
	 * cannot show link content.
	 */
	public void showDialogWithoutNotificationBar(){

		if(AccessToken.getCurrentAccessToken() != null){
			ShareLinkContent content = null;
			SharePhotoContent photoContent = null;

			if (ShareDialog.canShow(ShareLinkContent.class)) {
				Log.i("sdk log","doc.link:"+doc.link);
				if(doc.link != null){
					content = buildShareLinkContent();
				}
				try{
					Log.i("sdk log","doc.imageUrl:"+doc.imageUrl);
					// Only values without "http" anywhere are used as local paths. For example,
					// "/sdcard/a.png" builds photo content, while any URL starting with http is
					// ignored.
					if(doc.imageUrl != null && !doc.imageUrl.contains("http") ){
						imageUrl = doc.imageUrl;
						photoContent = buildSharePhotoContent();
					}
				}catch(java.lang.NoSuchFieldError e){
					e.printStackTrace();
				}
				
				// A new dialog is built on each call, and its handlers are registered on the
				// shared callbackManager.
				shareDialog = new ShareDialog(activity);
	        	shareDialog.registerCallback(callbackManager , new FacebookCallback<Sharer.Result>(){

					@Override
					public void onCancel() {
						Log.i("sdk log","onCancel");
						if(callback != null){
							callback.onShareFail();
						}
						
						FBLog.getInstance().sendSocialLog(activity, "social_share", "1", "2", "1", "0", "2");
					}

					@Override
					public void onError(FacebookException error) {
						Log.i("sdk log","error:"+error.getMessage());
						if(callback != null){
							callback.onShareFail();
						}
						FBLog.getInstance().sendSocialLog(activity, "social_share", "1", "2", "1", "0", "2");
					}

					@Override
					public void onSuccess(Sharer.Result result) {
						if(callback != null){
							callback.onShareSuccess();
						}
						FBLog.getInstance().sendSocialLog(activity, "social_share", "1", "2", "1", "0", "1");
					}
					
				});
	        	
	        	// A photo takes priority over a link when both were built. Photo sharing is only
	        	// attempted when the package "com.facebook.katana" is installed, otherwise a toast
	        	// is shown and the link is shared, or the share fails when there is none.
	        	if(photoContent != null){
	        		try {
	        			// Only checks that the package is present; it throws NameNotFoundException
	        			// when the package is missing.
	        			activity.getPackageManager().getApplicationInfo("com.facebook.katana", PackageManager.GET_UNINSTALLED_PACKAGES);
	        			shareDialog.show(photoContent);
	        		} catch (PackageManager.NameNotFoundException e) {
	        			Toast.makeText(activity, "you need install facebook client!", Toast.LENGTH_SHORT).show();
	        			if(content != null){
	        				shareDialog.show(content);
	        			}else if(callback != null){
	        				callback.onShareFail();
	        			}
	        		}
	        	}else if(content != null){
	        		shareDialog.show(content);
	        	}
	        	// Sent after whichever branch ran, including when neither content was built and
	        	// nothing was shown.
	        	FBLog.getInstance().sendSocialLog(activity, "social_share", "1", "2", "1", "0", "0");
			}
		}
	}
	
	

}
