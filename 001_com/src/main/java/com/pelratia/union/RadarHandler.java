/*
 * Register clears the last heading, so the first reading after it is always sent; CancelRegister
 * stops readings until Register runs again.
 */
package com.pelratia.union;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.quanonor.tool.AndroidCallbackUnity;

/**
 * The heading for Unity's radar: while registered, each change of the device's compass heading, in whole
 * degrees from north (0-359), is reported as an "OnRadar" message.
 */
public class RadarHandler implements SensorEventListener {
	public static final String UNITY_METHOD = "OnRadar";

	private final SensorManager mSensorManager;
	private final float[] mRotation = new float[9];
	private final float[] mOrientation = new float[3];
	private int mHeading = -1;

	public RadarHandler(Activity activity) {
		mSensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
	}

	public void Register() {
		mSensorManager.unregisterListener(this);
		mHeading = -1;
		mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR), SensorManager.SENSOR_DELAY_UI);
	}

	public void CancelRegister() {
		mSensorManager.unregisterListener(this);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// The rotation vector becomes a 3x3 matrix, then an orientation whose first value is the
		// azimuth in radians, from -π to π.
		SensorManager.getRotationMatrixFromVector(mRotation, event.values);
		SensorManager.getOrientation(mRotation, mOrientation);
		// Adding 360 before the modulo folds negative angles into range: -90.4° rounds to -90,
		// giving 270; 180° gives 540 % 360 = 180.
		int heading = ((int) Math.round(Math.toDegrees(mOrientation[0])) + 360) % 360;
		// Only whole-degree changes are sent, so jitter below a degree produces no messages.
		if (heading != mHeading) {
			mHeading = heading;
			AndroidCallbackUnity.Callback(UNITY_METHOD, String.valueOf(heading));
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
