/*
 * Appends JSON log records to files under a welvaren/sdklog folder on external storage, one record
 * per line, each ending in the -ssjj- marker.
 */
package com.welvaren.sdk.log;

import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import org.json.JSONObject;

public class JsonLogWriter {
	

	private static final String logDir = Environment.getExternalStorageDirectory().getAbsolutePath()+"/welvaren/sdklog/";
	
	static{
		// Creates the folder once when the class loads; write checks again in case the folder has
		// since been removed.
		try{
			File dir= new File(logDir);
			if(!dir.exists())
				dir.mkdirs();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public static void write(String fileName, JSONObject jsonObj){
		PrintWriter out = null;
		FileWriter fw = null;
		try {
			File dir= new File(logDir);
			File file = new File(logDir+fileName);
			if (!dir.exists()) 
				dir.mkdirs();
			if (!file.exists()) 
				file.createNewFile();
			// Append mode keeps earlier records; any failure is swallowed, so a record can be lost
			// without notice.
			fw = new FileWriter(file, true);
			out = new PrintWriter(fw);
			out.println(jsonObj.toString()+"-ssjj-");
			out.close();
			fw.close();
		} catch (Exception e) {
			if (out != null) 
				out.close();
			if (fw != null) {
				try {
					fw.close();
				} catch (IOException e1) {
				}
			}
		} finally{
			if (out != null) 
				out.close();
			if (fw != null) {
				try {
					fw.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
