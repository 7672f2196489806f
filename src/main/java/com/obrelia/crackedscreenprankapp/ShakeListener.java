package com.obrelia.crackedscreenprankapp;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Counts shakes of the device through the accelerometer and calls onShake() once every `count`
 * shakes.
 */
public class ShakeListener implements SensorEventListener {
    // Acceleration, in multiples of gravity, above which a reading is a shake.
    private static final float SHAKE_THRESHOLD_GRAVITY = 2.5f;
    // Least time between two counted shakes, so one jolt counts once.
    private static final long MIN_SHAKE_GAP_NS = 500L * 1000L * 1000L;

    public interface OnShakeListener {
        void onShake();
    }

    private final SensorManager sensorManager;
    private final int count;
    private OnShakeListener listener;
    private int shakes;
    private boolean shaken;
    private long lastShakeNs;

    public ShakeListener(Context context, int count) {
        this.count = count;
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_GAME);
    }

    public void setOnShakeListener(OnShakeListener listener) {
        this.listener = listener;
        if (listener == null) {
            // no one to tell: stop listening to the sensor
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        double gForce = Math.sqrt(x * x + y * y + z * z) / SensorManager.GRAVITY_EARTH;
        if (gForce <= SHAKE_THRESHOLD_GRAVITY) {
            return;
        }
        // readings too close to the last counted shake belong to the same jolt
        if (shaken && event.timestamp - lastShakeNs < MIN_SHAKE_GAP_NS) {
            return;
        }
        shaken = true;
        lastShakeNs = event.timestamp;
        shakes++;
        if (shakes >= count) {
            shakes = 0;
            if (listener != null) {
                listener.onShake();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
