package com.pelratia.union;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.quanonor.tool.AndroidCallbackUnity;

/**
 * Shake detection for Unity: while on, an acceleration beyond gravity by more than the threshold that Unity
 * gives (m/s²) is reported as one "OnShake" message (its strength), at most once a second.
 */
public class ShakeHandler implements SensorEventListener {
	public static final String UNITY_METHOD = "OnShake";
	private static final long GAP_MILLIS = 1000;

	private final SensorManager mSensorManager;
	private float mThreshold;
	/**
	 * Starts at 0, so the first shake is never held back by the gap.
	 */
	private long mLastShake;

	public ShakeHandler(Activity activity) {
		mSensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
	}

	/**
	 * The new threshold applies at once; unregistering first keeps repeated calls to one
	 * registration.
	 */
	public void OnResume(float threshold) {
		mThreshold = threshold;
		mSensorManager.unregisterListener(this);
		mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
	}

	public void OnStop() {
		mSensorManager.unregisterListener(this);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float x = event.values[0], y = event.values[1], z = event.values[2];
		// Magnitude minus gravity: a device at rest reads about 9.81, giving about 0, and a
		// reading of 15 gives about 5.19.
		float strength = (float) Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH;
		long now = System.currentTimeMillis();
		// Uses wall-clock time, so a change of the device clock can shorten or lengthen the
		// one-second gap.
		if (strength > mThreshold && now - mLastShake >= GAP_MILLIS) {
			mLastShake = now;
			AndroidCallbackUnity.Callback(UNITY_METHOD, String.valueOf(strength));
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
