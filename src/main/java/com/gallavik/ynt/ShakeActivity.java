/*
 * Listens to the accelerometer while the screen is in the foreground and opens
 * NearbyPeopleActivity on the first strong shake. The listener is registered in onResume and
 * unregistered in onPause. The shaken flag is reset in onResume, so each return to the screen
 * allows one more launch.
 */
package com.gallavik.ynt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.widget.TextView;

/**
 * 摇一摇：摇动手机后打开附近的人。
 */
public class ShakeActivity extends Activity implements SensorEventListener {
	private SensorManager sensorManager;
	/**
	 * Set on the first shake so that a burst of sensor events opens only one activity; it is reset
	 * in onResume.
	 */
	private boolean shaken;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView tv = new TextView(this);
		tv.setText("摇一摇，找到附近的人");
		setContentView(tv);
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		shaken = false;
		sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_NORMAL);
	}

	@Override
	protected void onPause() {
		sensorManager.unregisterListener(this);
		super.onPause();
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float x = event.values[0], y = event.values[1], z = event.values[2];
		// Triggers when any single axis reads more than 17 m/s²; gravity alone adds about 9.8 on
		// the downward axis, so a phone at rest stays below this.
		if (!shaken && (Math.abs(x) > 17 || Math.abs(y) > 17 || Math.abs(z) > 17)) {
			shaken = true;
			startActivity(new Intent(this, NearbyPeopleActivity.class));
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
