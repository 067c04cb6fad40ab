/*
 * Serves as the lazily created singleton between the game and its channel. The constructor loads
 * the adapter class FNConfig names by reflection; init then loads the special adapter once, gives
 * it the main adapter and registers it with SsjjFNSpecial. invoke runs the five core function
 * names itself, either by starting a pick or crop activity whose result comes back through
 * onActivityResult, or by a request through SsjjFNLogManager. Every other name, and most public
 * calls, go straight to the adapter. The pending pick and crop listeners and the crop output path
 * wait in fields between starting an activity and receiving its result.
 */
package com.lanvelor.fnsdk.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitDialogListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNInitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNPayListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUpdateListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUserListener;
import com.lanvelor.fnsdk.lang.SsjjFNLang;
import com.lanvelor.fnsdk.platform.FNConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;

/**
 * The game's entry to the FN SDK. It runs the core's own functions (image pick and crop, share URL, IP info,
 * gift-code log, version check) and hands everything else to the channel's adapter, which FNConfig names and
 * which is created with this object, so that it answers before init.
 */
public class SsjjFNSDK {
	/**
	 * Request codes that mark the core's own pick and crop results in onActivityResult; results
	 * with any other code go to the adapter.
	 */
	private static final int REQUEST_PICK = 39910101;
	private static final int REQUEST_CROP = 39910102;
	/** Result codes of the core functions: 0 is success. */
	private static final int CODE_FAIL = 1;
	private static final int CODE_CANCEL = 2;
	/**
	 * Names that invoke handles without the adapter; isSurportFunc reports them as supported on
	 * every channel.
	 */
	private static final List<String> CORE_FUNCS = Arrays.asList("pickImageFromLocal", "pickImageFromCrop", "getShareUrl", "getIpInfo",
			"logGiftCodeActive");

	private static SsjjFNSDK instance;

	/**
	 * Never null once constructed: a class name that cannot be loaded makes the constructor throw
	 * instead.
	 */
	private final SsjjFNAdapter mAdapter;
	/**
	 * Null until the first init; later init calls keep this first special adapter.
	 */
	private SsjjFNSpecialAdapter mSpecialAdapter;
	/**
	 * The activity that pickedPath uses for its content queries and cache folder; set by init and
	 * by each pick or crop.
	 */
	private Activity mActivity;
	/**
	 * Each pending listener is cleared when its result arrives, so a result is delivered once; a
	 * second pick before the first returns replaces the listener.
	 */
	private SsjjFNListener mPickListener;
	private SsjjFNListener mCropListener;
	/**
	 * The crop result reports this requested path, since the crop is asked to write a file rather
	 * than return image data.
	 */
	private String mCropOutputPath;

	private SsjjFNSDK() {
		mAdapter = (SsjjFNAdapter) create(FNConfig.fn_adapterClass);
	}

	public static synchronized SsjjFNSDK getInstance() {
		if (instance == null) {
			instance = new SsjjFNSDK();
		}
		return instance;
	}

	/**
	 * Any reflection failure, such as an unknown class or one without a public no-argument
	 * constructor, becomes an IllegalStateException naming the class.
	 */
	private static Object create(String className) {
		try {
			return Class.forName(className).newInstance();
		} catch (Exception e) {
			throw new IllegalStateException("cannot create " + className, e);
		}
	}

	/** Creates the special adapter once, with the main adapter, then starts the main adapter. */
	public void init(Activity activity, SsjjFNInitListener listener) {
		mActivity = activity;
		// Only the first init creates and registers the special adapter; the main adapter's init
		// runs on every call.
		if (mSpecialAdapter == null) {
			mSpecialAdapter = (SsjjFNSpecialAdapter) create(FNConfig.fn_specialAdapterClass);
			mSpecialAdapter.init(activity, mAdapter);
			SsjjFNSpecial.getInstance().setAdapter(mSpecialAdapter);
		}
		mAdapter.init(activity, listener);
	}

	public boolean isSurportFunc(String funcName) {
		return CORE_FUNCS.contains(funcName) || mAdapter.isSurportFunc(funcName);
	}

	public boolean invoke(Activity activity, String funcName, SsjjFNParams params, SsjjFNListener listener) {
		// A null params becomes an empty set, so core functions read null values, while the
		// adapter gets the caller's own params, null included.
		SsjjFNParams p = params == null ? new SsjjFNParams() : params;
		if ("pickImageFromLocal".equals(funcName)) {
			pickImageFromLocal(activity, listener);
		} else if ("pickImageFromCrop".equals(funcName)) {
			pickImageFromCrop(activity, p, listener);
		} else if ("getShareUrl".equals(funcName)) {
			// getShareUrl posts the role fields to the share endpoint; the listener gets the
			// server's reply, or CODE_NET_ERROR, on the main thread.
			SsjjFNLogManager.request(SsjjFNLang.url(SsjjFNLang.get().URL_SHARE, "share"), listener, "uid", p.get("uid"), "roleId",
					p.get("roleId"), "roleName", p.get("roleName"), "roleLevel", p.get("roleLevel"), "serverId", p.get("serverId"),
					"serverName", p.get("serverName"), "callbackInfo", p.get("callbackInfo"));
		} else if ("getIpInfo".equals(funcName)) {
			// getIpInfo sends only the fixed game, platform and channel ids.
			SsjjFNLogManager.request(SsjjFNLang.url(SsjjFNLang.get().URL_API, "ip"), listener);
		} else if ("logGiftCodeActive".equals(funcName)) {
			// logGiftCodeActive goes through log, so its fields are sent under type giftCode and
			// the listener sees the reply.
			SsjjFNLogManager.getInstance().log("giftCode", listener, "uid", p.get("uid"), "roleId", p.get("roleId"), "roleName",
					p.get("roleName"), "roleLevel", p.get("roleLevel"), "serverId", p.get("serverId"), "serverName",
					p.get("serverName"), "giftCode", p.get("giftCode"));
		} else {
			// Returns the adapter's answer; this is the only branch that can give false.
			return mAdapter.invoke(activity, funcName, params, listener);
		}
		// Core functions report true once started; their results reach the listener later.
		return true;
	}

	private void pickImageFromLocal(Activity activity, SsjjFNListener listener) {
		mActivity = activity;
		mPickListener = listener;
		// If no app can take the pick intent, starting it throws and the listener hears CODE_FAIL
		// at once.
		try {
			activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_PICK);
		} catch (Exception e) {
			mPickListener = null;
			callback(listener, CODE_FAIL, "" + e.getMessage(), null);
		}
	}

	private void pickImageFromCrop(Activity activity, SsjjFNParams params, SsjjFNListener listener) {
		mActivity = activity;
		mCropListener = listener;
		// Needs inputPath, outputPath, aspectW, aspectH, outputW and outputH: a null path, a path
		// with no parent folder or a missing or non-numeric size throws here and is reported as
		// CODE_FAIL with the exception message.
		mCropOutputPath = params.get("outputPath");
		try {
			File output = new File(mCropOutputPath);
			// Creates the output's folders first so that the crop activity can write the file.
			output.getParentFile().mkdirs();
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(Uri.fromFile(new File(params.get("inputPath"))), "image/*");
			intent.putExtra("crop", "true");
			intent.putExtra("scale", true);
			// Sizes are whole numbers: aspectW 1, aspectH 1, outputW 200 and outputH 200 ask for a
			// 200 by 200 square.
			intent.putExtra("aspectX", Integer.parseInt(params.get("aspectW")));
			intent.putExtra("aspectY", Integer.parseInt(params.get("aspectH")));
			intent.putExtra("outputX", Integer.parseInt(params.get("outputW")));
			intent.putExtra("outputY", Integer.parseInt(params.get("outputH")));
			intent.putExtra("return-data", false);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(output));
			intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
			activity.startActivityForResult(intent, REQUEST_CROP);
		} catch (Exception e) {
			mCropListener = null;
			callback(listener, CODE_FAIL, "" + e.getMessage(), null);
		}
	}

	/** The file of a picked image: its own path, or a copy in the cache when the picker gives only content. */
	private String pickedPath(Uri uri) throws Exception {
		// A file URI already names a path, so no lookup or copy is needed.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		// For other URIs, asks the media store for the file path and returns it only when that
		// file can be read.
		Cursor cursor = mActivity.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor != null) {
			try {
				if (cursor.moveToFirst() && cursor.getString(0) != null && new File(cursor.getString(0)).canRead()) {
					return cursor.getString(0);
				}
			} finally {
				cursor.close();
			}
		}
		// Otherwise copies the stream to one fixed cache file, so each such pick overwrites the
		// copy before it.
		File copy = new File(mActivity.getCacheDir(), "fn_pick.jpg");
		InputStream in = mActivity.getContentResolver().openInputStream(uri);
		OutputStream out = new FileOutputStream(copy);
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		in.close();
		out.close();
		return copy.getPath();
	}

	/**
	 * Adds outputPath to the data only when given; with a null listener nothing is reported.
	 */
	private static void callback(SsjjFNListener listener, int code, String msg, String outputPath) {
		if (listener != null) {
			SsjjFNParams data = new SsjjFNParams();
			if (outputPath != null) {
				data.put("outputPath", outputPath);
			}
			listener.onCallback(code, msg, data);
		}
	}

	/**
	 * Asks the FN update server whether this version is the newest; a newer one is offered in a dialog, and
	 * its download opens from the link the server gives.
	 */
	public void checkAndUpdateVersion(final Activity activity, final SsjjFNUpdateListener listener) {
		// An empty update URL skips the check and reports no new version at once.
		String url = SsjjFNLang.url(SsjjFNLang.get().URL_FNS, "update");
		if (url.length() == 0) {
			listener.onNotNewVersion();
			return;
		}
		// Defaults sent when the package info cannot be read: versionCode "0" and an empty
		// versionName.
		String versionCode = "0", versionName = "";
		try {
			PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
			versionCode = String.valueOf(info.versionCode);
			versionName = info.versionName;
		} catch (Exception e) {
			LogUtil.i("no package info: " + e);
		}
		SsjjFNLogManager.request(url, new SsjjFNListener() {
			@Override
			public void onCallback(int code, String msg, SsjjFNParams data) {
				// Maps the reply: a network failure, a non-zero server code, update "1" for an
				// optional or "2" for a forced update, and anything else, a missing flag included,
				// as no new version.
				if (code == SsjjFNLogManager.CODE_NET_ERROR) {
					listener.onNetWorkError();
				} else if (code != 0) {
					listener.onCheckVersionFailure();
				} else if ("1".equals(data.get("update")) || "2".equals(data.get("update"))) {
					offerUpdate(activity, "2".equals(data.get("update")), data, listener);
				} else {
					listener.onNotNewVersion();
				}
			}
		}, "versionCode", versionCode, "versionName", versionName, "packageName", activity.getPackageName());
	}

	private void offerUpdate(final Activity activity, final boolean force, final SsjjFNParams data, final SsjjFNUpdateListener listener) {
		// The dialog is not cancelable, so back or outside taps do not close it and the user must
		// pick one of the two buttons.
		new AlertDialog.Builder(activity).setTitle("New version " + data.get("version")).setMessage(data.get("desc")).setCancelable(false)
				.setPositiveButton("Update", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// If no app opens the download link, the listener gets onException and no
						// loading callback.
						try {
							activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(data.get("url"))));
						} catch (Exception e) {
							listener.onException("" + e.getMessage());
							return;
						}
						// Loading callbacks, like the cancel ones, tell a forced update from a
						// normal one.
						if (force) {
							listener.onForceUpdateLoading();
						} else {
							listener.onNormalUpdateLoading();
						}
					}
				}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (force) {
							listener.onCancelForceUpdate();
						} else {
							listener.onCancelNormalUpdate();
						}
					}
				}).show();
	}

	/**
	 * From here on each call passes straight to the channel adapter, whose show and hide defaults
	 * do nothing.
	 */
	public void setUserListener(SsjjFNUserListener listener) {
		mAdapter.setUserListener(listener);
	}

	public void login(Activity activity) {
		mAdapter.login(activity);
	}

	public void switchUser(Activity activity) {
		mAdapter.switchUser(activity);
	}

	public void logout(Activity activity) {
		mAdapter.logout(activity);
	}

	public void pay(Activity activity, SsjjFNProduct productInfo, SsjjFNPayListener listener) {
		mAdapter.pay(activity, productInfo, listener);
	}

	public void showUserCenter(Activity activity) {
		mAdapter.showUserCenter(activity);
	}

	public void showBBS(Activity activity) {
		mAdapter.showBBS(activity);
	}

	public void showGameCenter(Activity activity) {
		mAdapter.showGameCenter(activity);
	}

	public void showFloatBar(Activity activity) {
		mAdapter.showFloatBar(activity);
	}

	public void hideFloatBar(Activity activity) {
		mAdapter.hideFloatBar(activity);
	}

	public void exit(SsjjFNExitListener listener) {
		mAdapter.exit(listener);
	}

	public void showPlatformExitDialog(SsjjFNExitDialogListener listener) {
		mAdapter.showPlatformExitDialog(listener);
	}

	public void logLoginFinish(String uid) {
		mAdapter.logLoginFinish(uid);
	}

	public void logSelectServer(String roleLevel, String userName, String serverId) {
		mAdapter.logSelectServer(roleLevel, userName, serverId);
	}

	public void logCreateRole(String roleId, String roleName, String serverId, String serverName) {
		mAdapter.logCreateRole(roleId, roleName, serverId, serverName);
	}

	public void logEnterGame(String roleId, String roleName, String roleLevel, String serverId, String serverName) {
		mAdapter.logEnterGame(roleId, roleName, roleLevel, serverId, serverName);
	}

	public void logRoleLevel(String roleLevel, String serverId) {
		mAdapter.logRoleLevel(roleLevel, serverId);
	}

	public void onNewIntent(Intent intent) {
		mAdapter.onNewIntent(intent);
	}

	/** Answers the core's own pick and crop requests; every other result goes to the adapter. */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Takes and clears the pending listener before reporting, so a late or repeated result
		// goes to null and is dropped.
		if (requestCode == REQUEST_PICK) {
			SsjjFNListener listener = mPickListener;
			mPickListener = null;
			// A cancelled picker, or one that returns no data URI, reports CODE_CANCEL.
			if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
				callback(listener, CODE_CANCEL, "cancel", null);
				return;
			}
			try {
				// Any failure while querying or copying the picked image reports CODE_FAIL with
				// the exception message.
				callback(listener, 0, "", pickedPath(data.getData()));
			} catch (Exception e) {
				callback(listener, CODE_FAIL, "" + e.getMessage(), null);
			}
		} else if (requestCode == REQUEST_CROP) {
			SsjjFNListener listener = mCropListener;
			mCropListener = null;
			// Success reports the path requested in pickImageFromCrop, without checking the file
			// there.
			if (resultCode == Activity.RESULT_OK) {
				callback(listener, 0, "", mCropOutputPath);
			} else {
				callback(listener, CODE_CANCEL, "cancel", null);
			}
		} else {
			// Results with any other request code belong to the channel adapter.
			mAdapter.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * The adapter sees lifecycle events only when the game forwards them to these methods.
	 */
	public void onStart() {
		mAdapter.onStart();
	}

	public void onResume() {
		mAdapter.onResume();
	}

	public void onRestart() {
		mAdapter.onRestart();
	}

	public void onPause() {
		mAdapter.onPause();
	}

	public void onStop() {
		mAdapter.onStop();
	}

	public void onDestroy() {
		mAdapter.onDestroy();
	}
}
