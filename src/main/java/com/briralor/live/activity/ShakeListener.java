/*
 * Detects shakes from accelerometer samples and calls the registered OnShakeListener. start
 * registers for SENSOR_DELAY_GAME updates, and stop unregisters. Each accepted sample is compared
 * with the previous one held in the last fields.
 */
package com.briralor.live.activity;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 摇一摇检测：监听加速度传感器，两次采样间的加速度变化速度达到阈值时回调 OnShakeListener.onShake
 */
public class ShakeListener implements SensorEventListener {
	/** 速度阈值，摇晃速度达到该值后产生作用 */
	private static final int SPEED_SHRESHOLD = 3000;
	/** 两次检测的时间间隔(毫秒) */
	private static final int UPTATE_INTERVAL_TIME = 70;

	private SensorManager sensorManager;
	private Sensor sensor;
	private OnShakeListener onShakeListener;
	private Context mContext;

	/** 上一次采样的加速度 */
	private float lastX;
	private float lastY;
	private float lastZ;
	/** 上一次采样的时间 */
	private long lastUpdateTime;

	public ShakeListener(Context c) {
		mContext = c;
	}

	/**
	 * 开始检测：注册加速度传感器
	 */
	public void start() {
		sensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
		if (sensorManager != null) {
			sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		}
		if (sensor != null) {
			sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
		}
	}

	/**
	 * 停止检测：注销传感器监听
	 */
	public void stop() {
		if (sensorManager != null) {
			sensorManager.unregisterListener(this);
		}
	}

	public void setOnShakeListener(OnShakeListener listener) {
		onShakeListener = listener;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		long currentUpdateTime = System.currentTimeMillis();
		long timeInterval = currentUpdateTime - lastUpdateTime;
		// A sample less than 70 ms after the last accepted one is dropped without updating the
		// stored values. On the first sample lastUpdateTime is 0, so the interval is huge and the
		// speed is near zero.
		if (timeInterval < UPTATE_INTERVAL_TIME) {
			return;
		}
		lastUpdateTime = currentUpdateTime;

		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];

		float deltaX = x - lastX;
		float deltaY = y - lastY;
		float deltaZ = z - lastZ;

		lastX = x;
		lastY = y;
		lastZ = z;

		// Speed is the length of the change vector divided by the elapsed milliseconds, times
		// 10000. Example: a change of 3 over 100 ms gives 300, below the 3000 threshold, while 25
		// over 80 ms gives 3125 and fires onShake.
		double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ)
				/ timeInterval * 10000;
		if (speed >= SPEED_SHRESHOLD && onShakeListener != null) {
			onShakeListener.onShake();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	/**
	 * 摇晃回调
	 */
	public interface OnShakeListener {
		public void onShake();
	}
}
