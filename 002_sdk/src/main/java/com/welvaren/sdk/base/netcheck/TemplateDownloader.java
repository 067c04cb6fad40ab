/*
 * Downloads a URL to test.tpl on external storage with an HttpUtils client. Progress goes to the
 * Handler given to startDownload through DownloadCallback, which deletes the file again on
 * success. getInstance returns one shared instance, and task holds the handle of the current
 * download.
 */
package com.welvaren.sdk.base.netcheck;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;

import com.welvaren.xutils.HttpUtils;
import com.welvaren.xutils.http.HttpHandler;

import java.io.File;

public class TemplateDownloader {
	private static TemplateDownloader 	 instance  = null;
	HttpHandler task = null;
	Handler handler;
	public synchronized static TemplateDownloader getInstance() {
		if (null == instance) {
			instance = new TemplateDownloader();
		}
		return instance;
	}
	
	/**
	 * Children are deleted before their directory because File.delete fails on a non-empty
	 * directory. A path that is neither a file nor a directory is left alone.
	 */
	void deleteRecursive(File dir){
		if (dir.isFile())
			dir.delete();
		else if (dir.isDirectory()){
			File[] files = dir.listFiles();
			if (files == null || files.length == 0) 
				dir.delete();
	        else {
	            for (File child:files)
	            	deleteRecursive(child);
	            dir.delete();
	        }
		}
	}


	public void startDownload(Context context, String url,Handler handler){
		this.handler = handler;
	    try {
	    	download(url);
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	}
	
	/**
	 * Any running task is stopped through task.cancel() before a new one starts, so only one download
	 * writes to the target at a time.
	 */
	public void download(String urlTemp) {
		if (task != null){
			task.cancel();
		}
	    String fileName = "test";
	    String target = Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+fileName+".tpl";
	    String downloadUrl = ""+urlTemp;
	    if(!urlTemp.contains("http"))
	    	downloadUrl = "http://"+downloadUrl;
	    HttpUtils http = new HttpUtils();
	    http.configCurrentHttpCacheExpiry(1L);
	    task = http.download(downloadUrl, target, true, false,new DownloadCallback(this, target));
	}
}
