package com.mellalin.android.ui;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Accelerometer listener that reports a shake to its OnShakeListener whenever the g-force of a
 * reading passes SHAKE_THRESHOLD_GRAVITY. At rest the g-force is about 1.
 */
public class ShakeDetector implements SensorEventListener {
    private static final float SHAKE_THRESHOLD_GRAVITY = 2.7F;

    private final OnShakeListener mListener;

    public ShakeDetector(OnShakeListener listener) {
        mListener = listener;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Dividing by standard gravity turns m/s² into g. A device at rest reading (0, 0, 9.81)
        // gives 1.0; (30, 10, 9.81) gives about sqrt(9.36 + 1.04 + 1) ≈ 3.38.
        float gX = event.values[0] / SensorManager.GRAVITY_EARTH;
        float gY = event.values[1] / SensorManager.GRAVITY_EARTH;
        float gZ = event.values[2] / SensorManager.GRAVITY_EARTH;

        // The g-force is the length of the acceleration vector in units of gravity.
        double gForce = Math.sqrt(gX * gX + gY * gY + gZ * gZ);
        // Every reading above the threshold fires, so one shake spread over several readings calls
        // onShake several times. The listener has to tolerate repeats.
        if (gForce > SHAKE_THRESHOLD_GRAVITY) {
            mListener.onShake();
        }
    }

    /**
     * Accuracy changes do not affect the threshold check.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
