/*
 * Turns accelerometer and magnetic-field readings into device orientation angles for a single
 * listener. startListening looks up both default sensors once and registers one shared listener
 * for each. Every event from either sensor stores that sensor's latest values; then, if a listener
 * is set, both vectors are combined into a rotation matrix and pitch, roll and azimuth are
 * reported in radians. stop unregisters the shared listener from every sensor.
 */
package com.app.base.camera;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class OrientationSensorHelper {
    private Sensor accelerometer;
    private Sensor magnetometer;
    private SensorManager sensorManager;
    private OrientationListener listener;
    /**
     * All zero until the sensor first reports; each event then replaces the array with the event's
     * own values array.
     */
    private float[] accelerometerValues = new float[3];//加速度传感器值
    private float[] magneticValues = new float[3];//地磁场传感器值

    public interface OrientationListener {
        void onOrientationChanged(float pitchDegrees, float rollDegrees, float yawDegrees);
    }

    public OrientationSensorHelper(Context ctx) {
        sensorManager = (SensorManager) ctx.getSystemService(Context.SENSOR_SERVICE);
    }

    /**
     * Calling this again replaces the listener and registers both sensors again.
     */
    public void startListening(OrientationListener listener) {
        this.listener = listener;
        if (accelerometer == null) {
            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        }
        sensorManager.registerListener(sensorListener, accelerometer,
                SensorManager.SENSOR_DELAY_NORMAL);
        sensorManager.registerListener(sensorListener, magnetometer,
                SensorManager.SENSOR_DELAY_NORMAL);
    }

    public void stop() {
        sensorManager.unregisterListener(sensorListener);
    }

    private SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent sensorEvent) {
            //调用getRotationMatrix需要两个数组，一个是加速度传感器数组，一个是地磁场数组
            // getOrientation 后 values[0] 是azimuth,即方向角；values[1] 是pitch,倾斜角；values[2] 是roll,旋转角
            // azimuth是手机绕 Z 轴旋转的弧度。正北是 0
            // pitch是手机绕 X 轴旋转的弧度。平放在桌子上是 0
            // roll是手机绕 Y 轴旋转的弧度。平放在桌子上是 0
            if (sensorEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                accelerometerValues = sensorEvent.values;
            }
            if (sensorEvent.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                magneticValues = sensorEvent.values;
            }
            if (listener != null) {
                float[] values = new float[3];
                float[] R = new float[9];
                // When getRotationMatrix cannot build a matrix from the current pair of vectors,
                // the event is dropped and the listener is not called.
                if (!SensorManager.getRotationMatrix(R, null, accelerometerValues, magneticValues)) {
                    return;
                }
                SensorManager.getOrientation(R, values);
                // getOrientation fills azimuth, pitch and roll in that order, so they are passed
                // reordered to match the pitch, roll, yaw parameters.
                listener.onOrientationChanged(values[1], values[2], values[0]);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int i) {

        }
    };
}
