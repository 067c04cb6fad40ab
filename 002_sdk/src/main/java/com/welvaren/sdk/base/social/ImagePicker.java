/*
 * Lets the user take a photo or pick one from the gallery. The chosen image is cropped to a
 * 480x480 square JPEG on external storage. The result is then either returned as a path or
 * uploaded to the server. Separately, getImage downloads an attachment image by id. The
 * singleton's fields hold the activity, listener, camera and crop paths, and the static
 * auto-upload flag across activity round trips. The host must pass its activity results to
 * handleActivityResult. That method sends camera or gallery results on to crop, and crop results
 * on to upload or a path callback. Listener codes are 0 for success, 1 for failure and 2 for
 * cancel.
 */
package com.welvaren.sdk.base.social;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.welvaren.net.SsjjHaiWaiListener;
import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.StringResolver;
import com.welvaren.sdk.ServerConfig;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.xutils.HttpUtils;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.RequestParams;
import com.welvaren.xutils.http.ResponseInfo;
import com.welvaren.xutils.http.callback.RequestCallBack;
import com.welvaren.xutils.http.client.HttpRequest.HttpMethod;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImagePicker {
	
	/**
	 * The three request codes are how handleActivityResult tells the steps apart.
	 */
	public final static int REQUEST_CODE_CAMERA 		= 439910000;

	public final static int REQUEST_CODE_LOCAL 			= 439910001;

	public final static int REQUEST_CODE_CROP 			= 439910002;

    /**
     * The server's "code" value that marks an upload as successful.
     */
    public static final String REQUEST_SUCCESS			= "1";
    
    /**
     * Static and shared. When true, a finished crop is uploaded instead of its path being
     * returned.
     */
    private static boolean mAutoUpload 									= false;	
	/** Writes the decoded bytes to targetPath; false when the input or the file could not be used. */
	public static boolean decoderBase64File(String base64Code, String targetPath) {
		try {
			// Any exception lands in the catch and returns false, including
			// IllegalArgumentException from bad Base64 input and I/O errors.
			byte[] buffer = Base64.decode(base64Code, Base64.DEFAULT);
			try (FileOutputStream out = new FileOutputStream(targetPath)) {
				out.write(buffer);
			}
			return true;
		} catch (Exception e) {
			Log.i("", "");
			return false;
		}
	}

	/**
	 * Decodes the file and compresses it again as PNG at quality 100, so the Base64 holds PNG
	 * bytes rather than the file's original bytes.
	 */
	private String encodeBase64File(String path) {
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		byte[] base64 = Base64.encode(baos.toByteArray(), Base64.DEFAULT);
		String result = new String(base64);
		return result;
	}
	
	private static ImagePicker mImagePicker 											= null;
	
	public static ImagePicker getInstance() {
		if(mImagePicker == null){
			synchronized(ImagePicker.class){
				if(mImagePicker == null){
					mImagePicker = new ImagePicker();
				}
			}
		}
        return mImagePicker;  
    }  
	
	//Activity
	private Activity  mActivity 														= null;
	
	//图片地址
	private String mImagePathForCamera													= "";
	
	private String mImagePathForCrop													= "";
	
	SsjjHaiWaiListener mlistener 														;
	
	public void getImage(Activity activity,final String id,final SsjjHaiWaiListener listener){
		// The download runs on a new thread, so the listener is called on that background thread,
		// not the main thread.
		new Thread(){
		public void run() {
		final SsjjHaiWaiParams params = new SsjjHaiWaiParams();
		// The format string adds a path straight after baseUrl with no separator, so baseUrl must
		// end with a slash.
		String url = String.format("%shelp/question/view_question_attachment?&id=%s", ServerConfig.baseUrl,id);
		 try{
	            URL imgUrl = new URL(url);
	            HttpURLConnection conn=(HttpURLConnection)imgUrl.openConnection();  
	            // Sets only a 6-second connect timeout; no read timeout is set.
	            conn.setConnectTimeout(6000);
	            conn.setDoInput(true);  
	            conn.setUseCaches(false);  
	            conn.connect();
	            InputStream inputStream=conn.getInputStream();
	            Bitmap bmp = BitmapFactory.decodeStream(inputStream);
	            inputStream.close();
	            // A success result carries the Bitmap under "imageData"; a failure result has no
	            // entries.
	            params.addObj("imageData", bmp);
	            if (listener != null){
	            	listener.onCallback(0,StringResolver.resolve("成功"),params);
            	}
	        }catch(Exception e){
	        	if (listener != null){
	        		listener.onCallback(1,StringResolver.resolve("失败") ,params);
            	}
	        }
		}
		}.start();
	}
	
	//对activityResult的处理
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Results with any other result code are ignored.
		if (resultCode == Activity.RESULT_OK) {
			  
			switch (requestCode) {  
				case REQUEST_CODE_CAMERA:  
				   // The camera wrote its image to mImagePathForCamera through EXTRA_OUTPUT, so
				   // the intent data is not read here.
				   pickImageFromCrop(mImagePathForCamera); 
				   break;  
				case REQUEST_CODE_LOCAL: 
	                String imagePath = "";       
                    if (data != null) {      
                       Uri uri = data.getData();  
                       
                       if (uri != null){
                    	   imagePath = getPathByUri(mActivity,uri);
                       }
	                }
                    // If there is no data or URI, an empty path is still passed on to crop.
                    pickImageFromCrop(imagePath);
                    break;     
				case REQUEST_CODE_CROP:
					// True only after pickAndUploadImage. The pick methods reset it to false
					// before it is set.
					if(mAutoUpload){
						uploadImage(mImagePathForCrop, mlistener);
					}else{//成功
						SsjjHaiWaiParams params = new SsjjHaiWaiParams();
						params.add("path", mImagePathForCrop);
						if (mlistener != null){
			  			   	mlistener.onCallback(0, "", params);
						}
					}
					
					break;
				 
		}  
				   
		}else if(resultCode == Activity.RESULT_CANCELED){  
			   
			switch (requestCode) {  
				case REQUEST_CODE_CAMERA:  
					onUserCancel();
					break;  
				case REQUEST_CODE_LOCAL:  
					onUserCancel();
					break;  
				case REQUEST_CODE_CROP:  
                	onUserCancel();
					break;  
			}			   
		}			
	}
	public static boolean hasSDCard() {  
		   
		// Only MEDIA_MOUNTED counts; read-only or removed storage returns false.
		String status = Environment.getExternalStorageState();  
		if (status.equals(Environment.MEDIA_MOUNTED)) {
		    return true;   
		}  
		return false;   
	} 
	//获取URI对应的路径  
	private String getPathByUri(Activity activity, Uri uri) {  
		   
		String path = "";
		// Asks the content provider for the file path column of the picked URI.
		final String proj[] = { MediaStore.Images.Media.DATA }; 
		Cursor cursor = activity.getContentResolver().query(uri, proj, null, null, null);
		if (cursor != null) {
		    if (cursor.moveToFirst()) {                 
		        int column_index = cursor.getColumnIndex(proj[0]); 
		        path = cursor.getString(column_index);
		    }   
		    cursor.close();
		}
		// Falls back to the URI's own path when the query gives no path or names a missing file.
		// For example, a file URI gives back its path part unchanged.
		if((path == null) || (!(new File(path).exists()))){
		   	path = uri.getPath();
		}
		return path;
	}  
	private void onUserCancel(){
		// Reports code 2 with the resolved cancel message whichever step was cancelled.
		SsjjHaiWaiParams params = new SsjjHaiWaiParams();
		if (mlistener != null){
			    	   mlistener.onCallback(2, StringResolver.resolve("用戶取消"),params);
				   }
	}
	//选择并上传
	public void pickAndUploadImage(Activity activity,String pickType,SsjjHaiWaiListener listener){
		mActivity = activity;
		mlistener = listener;
		// Any other pickType starts nothing, yet the auto-upload flag is still set.
		if("pickImageFromLocal".equals(pickType)){
			pickImageFromLocal(activity,listener);
		}else if("pickImageFromCamera".equals(pickType)){
			pickImageFromCamera(activity,listener);
		}
		// Set after the pick methods, which start a pick without upload.
		mAutoUpload = true;
	}	
	   /**
     * 启动摄像头获取图片
     */ 
	//从相机获取图片
	public void pickImageFromCamera(Activity activity,SsjjHaiWaiListener listener) {  
		   
	      if( !hasSDCard() ){
	    	  Toast.makeText(activity, StringResolver.resolve("沒有SD卡"), Toast.LENGTH_SHORT).show();
	    	  return;
	      }
	      mAutoUpload = false;
	      // The file name is fixed for each region, so each capture overwrites the one before.
	      mImagePathForCamera = Environment.getExternalStorageDirectory()+"/"+WelvarenSDK.mRegion+"_head.jpg";
	      mActivity = activity;
	      mlistener = listener;
		  File mPathFile = new File(mImagePathForCamera);
	      // Creates the external storage directory path if needed, so the camera can write the
	      // file.
	      mPathFile.getParentFile().mkdirs(); 
		  Intent intent_photo = new Intent( MediaStore.ACTION_IMAGE_CAPTURE); 
		  intent_photo.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(mPathFile)); 

		  activity.startActivityForResult(intent_photo, REQUEST_CODE_CAMERA );   
	}
	
	//裁剪
	public void pickImageFromCrop(String path){
		// Does nothing until some pick method has set mActivity.
		if(mActivity != null){
			if( !hasSDCard() ){
		    	  Toast.makeText(mActivity, StringResolver.resolve("沒有SD卡"), Toast.LENGTH_SHORT).show();
		    	  return;
			}
			
			// The crop output also uses a fixed name and is overwritten each time; the crop branch
			// of handleActivityResult reads this field.
			mImagePathForCrop = Environment.getExternalStorageDirectory()+"/"+WelvarenSDK.mRegion+"_head_crop.jpg";
			Uri uri = Uri.fromFile(new File(path));
			
		    Intent intent = new Intent();
		    //开启Pictures画面Type设定为image
		    intent.setAction("com.android.camera.action.CROP");  
		    //利用Intent传递URI及类型给下个画面
		    intent.setDataAndType(uri, "image/*");  
		    //设置裁剪
	        intent.putExtra("crop", "true");
	        // aspectX aspectY 是宽高的比例
	        intent.putExtra("scale", true);
	        intent.putExtra("scaleUpIfNeeded", true);
	        // A 1:1 aspect ratio together with the 480 by 480 output gives a square 480x480 image.
	        intent.putExtra("aspectX", 1);
	        intent.putExtra("aspectY", 1);

	        // outputX outputY 是裁剪图片宽高
	        intent.putExtra("outputX", 480);
	        intent.putExtra("outputY", 480);
	        intent.putExtra("noFaceDetection", true);
			// No bitmap comes back in the intent; the result is read only from the file at
			// EXTRA_OUTPUT.
			intent.putExtra("return-data", false);
	      	intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mImagePathForCrop)));
	      	intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString()); 
		    mActivity.startActivityForResult(intent, REQUEST_CODE_CROP);
		}
	}

	/**返回的data是Uri格式
	 * 从本地获取图片
	 * 
	 */
	public void pickImageFromLocal(Activity activity,SsjjHaiWaiListener listener){
		mAutoUpload = false;
		mActivity = activity;
		mlistener = listener;
		Intent intent;
		// Below KitKat, a GET_CONTENT chooser filtered to images; from KitKat on, a PICK on the
		// external images collection.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT){
			intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
		}else{
			intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		}
		
		activity.startActivityForResult(intent , REQUEST_CODE_LOCAL);
	}
	
	//图片上传
	public void uploadImage(final String path,final SsjjHaiWaiListener listener){
		// The response handlers read the mlistener field rather than the parameter. A later pick
		// that replaces mlistener therefore receives this upload's result.
		mlistener = listener;
		final SsjjHaiWaiParams params = new SsjjHaiWaiParams();
		File file = new File(path);
      	String url		= ServerConfig.baseUrl+"sdk/game/upload_img";
      	
      	RequestParams mParams = new RequestParams();
      	mParams.addBodyParameter("client_id", WelvarenSDK.mClientId);
      	mParams.addBodyParameter("file_key", "input_upload_file");
      	mParams.addBodyParameter("name", "1");
      	// Needs a signed-in user from LoginManager, whose access token goes in the request.
      	mParams.addBodyParameter("oauth_token", LoginManager.getInstance().getCurrentUser().accessToken);
      	mParams.addBodyParameter("public","yes");
      	mParams.addBodyParameter("input_upload_file", file);
      	
      	final HttpUtils mHttpClient = new HttpUtils();
      	mHttpClient.send(HttpMethod.POST, url, mParams, new RequestCallBack(){

			@Override
			public void onFailure(HttpException exception, String msg) {
				if (mlistener != null){
					mlistener.onCallback(1, msg, params);
			  }
			}

			@Override
			public void onSuccess(ResponseInfo response) {
				String result = (String)response.result;
				try{
					JSONObject json = new JSONObject(result);
					// Success needs code "1" and a non-empty "content". That content is itself a
					// JSON string and must hold both "user_img_id" and "url"; if either key is
					// missing, a JSONException follows and code 1 is reported.
					if(REQUEST_SUCCESS.equals(json.getString("code")) && !"".equals(json.getString("content"))){
						String content = json.getString("content");
						
						JSONObject contentJson = new JSONObject(content);
						String imageId 		= contentJson.getString("user_img_id");
						String url 			= contentJson.getString("url");
						
						params.add("imageId", imageId);
						params.add("url", url);
						
						if (mlistener != null){
							// The message passed on is the raw response body; the parsed values
							// are in params.
							mlistener.onCallback(0,result, params);
						}
					}else{

						if (mlistener != null){
							mlistener.onCallback(1, result,params);
						}
					}
				}catch (JSONException e) {
					if (mlistener != null){
						mlistener.onCallback(1, result,params);
					}
				}
			}

      	});
	}
}
