package com.evletix.life.tpbb.quickclaim.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 方向传感器工具类
 */
public class OrientationSensorHelper {
    private SensorManager sensorManager;

    private Sensor accelerometer;
    private Sensor magnetometer;

    /**
     * Each slot is replaced by the latest event's own array and starts zero-filled until that
     * sensor first reports.
     */
    private float[] accelerometerValues = new float[3];
    private float[] magneticValues = new float[3];

    private OrientationListener orientationListener;

    public OrientationSensorHelper(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void startListening(OrientationListener orientationListener) {
        this.orientationListener = orientationListener;
        // Sensors are looked up only on the first start; later calls reuse them and just
        // re-register.
        if (accelerometer == null) {
            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        }
        // Both sensors share one listener, and onSensorChanged tells their events apart by sensor
        // type.
        sensorManager.registerListener(sensorListener, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
        sensorManager.registerListener(sensorListener, magnetometer, SensorManager.SENSOR_DELAY_NORMAL);
    }

    public void stop() {
        // Unregisters from both sensors at once. The stored OrientationListener is kept, so a
        // later startListening can replace it.
        sensorManager.unregisterListener(sensorListener);
    }

    public interface OrientationListener {
        /**
         * Called when orientation changes; all angles are in radians
         *
         * @param pitch   rotation around the X axis
         * @param roll    rotation around the Y axis
         * @param azimuth rotation around the Z axis
         */
        void onOrientationChanged(float pitch, float roll, float azimuth);
    }

    private SensorEventListener sensorListener = new SensorEventListener() {

        @Override
        public void onSensorChanged(SensorEvent event) {
            // Each event refreshes only its own sensor's reading. The angles are then recomputed
            // from the latest pair.
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                //注意赋值，否则不出结果
                accelerometerValues = event.values;
            }
            if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                //注意赋值，否则不出结果
                magneticValues = event.values;
            }
            if (orientationListener != null) {
                float[] values = new float[3];
                // R is the 3x3 rotation matrix as 9 floats. The inclination matrix is not needed,
                // so null is passed.
                float[] R = new float[9];
                if (!SensorManager.getRotationMatrix(R, null, accelerometerValues, magneticValues)) {
                    return;
                }
                //经过SensorManager.getOrientation(R, values);得到的values值为弧度
                //values[0]: azimuth, rotation around the Z axis (-π to π), 0 is north, π/2 is east, -π/2 is west, ±π is south
                //values[1]: pitch, rotation around X axis (-π/2 to π/2), positive when the z-axis moves toward the y-axis
                //values[2]: roll, rotation around Y axis (-π to π), positive when the z-axis moves toward the x-axis
                SensorManager.getOrientation(R, values);
                // getOrientation fills azimuth, pitch, roll in that order, while the callback
                // takes pitch, roll, azimuth, so the indices are reordered.
                orientationListener.onOrientationChanged(values[1], values[2], values[0]);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };

}
