/*
 * Turns download events into Message objects on the owner's handler: what 9 on start, 3 for
 * progress, 4 on success and 5 on failure. The failure message carries the exception code in obj,
 * and on success the downloaded file is deleted again.
 */
package com.welvaren.sdk.base.netcheck;

import android.os.Message;

import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.ResponseInfo;
import com.welvaren.xutils.http.callback.RequestCallBack;

import org.apache.http.HttpStatus;

import java.io.File;

class DownloadCallback extends RequestCallBack {
	private final String filePath;
	final TemplateDownloader owner;

	DownloadCallback(TemplateDownloader owner, String filePath) {
		this.owner = owner;
		this.filePath = filePath;
	}

	@Override
	public void onCancelled() {
		// Clearing task means the next download() does not call cancel on a handle that is already
		// cancelled.
		owner.task = null;
		super.onCancelled();
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		Message message = new Message();
		message.what = 5;
		message.obj = error.getExceptionCode();
		owner.handler.sendMessage(message);
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		Message message = new Message();
		message.what = 3;
		// Casting to int keeps only the low 32 bits, so byte counts above Integer.MAX_VALUE arrive
		// wrapped.
		message.arg1 = (int) current;
		message.arg2 = (int) total;
		message.obj = Integer.valueOf(HttpStatus.SC_OK);
		owner.handler.sendMessage(message);
	}

	@Override
	public void onStart() {
		Message message = new Message();
		message.what = 9;
		owner.handler.sendMessage(message);
	}

	@Override
	public void onSuccess(ResponseInfo responseInfo) {
		Message message = new Message();
		message.what = 4;
		message.obj = Integer.valueOf(HttpStatus.SC_OK);
		owner.handler.sendMessage(message);
		owner.deleteRecursive(new File(this.filePath));
	}
}
