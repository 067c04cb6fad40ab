package com.welvaren.sdk.base.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.InputStream;

/**
 * Screen size, dp to pixel conversion, and the SDK's images, opened by file name from the assets.
 * init must run before any other call.
 */
public class DensityUtil {

	public static int screenWidth;
	public static int screenHeight;

	/**
	 * Stays 1.0 until init, so dp returns its input, rounded, before then.
	 */
	private static float density = 1.0f;
	private static Context appContext;

	public static void init(Context context) {
		// Keeps the application context, so the static field does not hold on to an Activity.
		appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		density = metrics.density;
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
	}

	public static int dp(float dp) {
		// Rounds half up for positive values: 3 dp at density 1.5 is 4.5 + 0.5, giving 5; negative
		// values are truncated toward zero.
		return (int) (dp * density + 0.5f);
	}

	/** Same as dp. */
	public static int dip2px(int dp) {
		return dp(dp);
	}

	/** Same as dp. */
	public static int dipToPx(int dp) {
		return dp(dp);
	}

	/** Same as dp. */
	public static int toPx(float dp) {
		return dp(dp);
	}

	/**
	 * Opens the image with this file name from the assets. Its pixels count as dp (the bitmap is
	 * taken as mdpi and scaled to the screen). A compiled nine-patch gives a NinePatchDrawable. A
	 * missing or unreadable file gives null.
	 */
	public static Drawable loadDrawable(String fileName) {
		if (appContext == null || fileName == null) {
			return null;
		}
		try {
			InputStream in = appContext.getAssets().open(fileName);
			Bitmap bitmap;
			try {
				// The stream is closed even when decoding throws.
				bitmap = BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
			if (bitmap == null) {
				return null;
			}
			// Marking the bitmap as mdpi makes the drawable scale with the screen: 100 px shows as
			// 200 px at density 2.0.
			bitmap.setDensity(DisplayMetrics.DENSITY_MEDIUM);
			byte[] chunk = bitmap.getNinePatchChunk();
			// Only a compiled nine-patch carries a chunk; any other image becomes a plain
			// BitmapDrawable.
			if (chunk != null && NinePatch.isNinePatchChunk(chunk)) {
				// new Rect() gives the nine-patch zero padding.
				return new NinePatchDrawable(appContext.getResources(), bitmap, chunk, new Rect(), fileName);
			}
			return new BitmapDrawable(appContext.getResources(), bitmap);
		} catch (Exception e) {
			Log.i("sdk", "image not loaded: " + fileName + ", " + e);
			return null;
		}
	}

	/**
	 * A background that shows pressed while the view is pressed, else normal.
	 */
	public static StateListDrawable createSelector(Drawable normal, Drawable pressed) {
		StateListDrawable selector = new StateListDrawable();
		// Must be added before the empty state set, which matches every state and would otherwise
		// always win.
		selector.addState(new int[] { android.R.attr.state_pressed }, pressed);
		selector.addState(new int[0], normal);
		return selector;
	}
}
