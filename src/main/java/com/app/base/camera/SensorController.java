/*
 * Detects a shake of the device from accelerometer readings and calls the registered ShakeListener
 * once the device has stayed still for more than SHAKE_INTERVAL_MS after the shake. One shared
 * instance is used; start resets the detection state and registers for events, and stop
 * unregisters them. lockFocus and unlockFocus both pause detection while a focus runs and move a
 * counter that isFocusBlocked reads, so callers must pair them.
 */
package com.app.base.camera;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.common.library.utils.AppContext;

import java.util.Calendar;

public class SensorController implements SensorEventListener {
  private static SensorController instance;

  public static final int STATE_STABLE = 1;// 恢复静止状态
  public static final int STATUS_NONE = 0;
  public static final int STATE_SHAKING = 2;// 正在晃动状态
  public static final int SHAKE_INTERVAL_MS = 500;
  public static final String TAG = "SensorControler";

  private Calendar calendar;
  private Sensor accelerometer;
  private SensorManager sensorManager;
  private long lastShakeTime = 0;
  private ShakeListener listener;

  boolean isFocusing = false;
  boolean isShakePending = false;
  boolean isRunning = false;

  private int lastX;
  private int lastY;
  private int lastZ;
  private int shakeState = STATUS_NONE;

  /**
   * Starts at 1, so a single lockFocus brings it to 0 and isFocusBlocked then returns true while
   * running; each unlockFocus adds one back.
   */
  private int lockCount = 1;

  private SensorController() {
    this.sensorManager = (SensorManager) AppContext.getContext()
        .getSystemService(Context.SENSOR_SERVICE);
    this.accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
  }

  public static SensorController getInstance() {
    if (instance == null)
      instance = new SensorController();

    return instance;
  }

  public interface ShakeListener {
    public void onShake();
  }

  public void setListener(final ShakeListener listener) {
    this.listener = listener;
  }

  public void start() {
    resetState();
    isRunning = true;
    sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
  }

  public void stop() {
    sensorManager.unregisterListener(this, accelerometer);
    isRunning = false;
  }

  public void onSensorChanged(SensorEvent event) {
    if (event.sensor == null)
      return;

    // While a focus is in progress every event clears the state, so the first event after
    // unlocking only records a new baseline.
    if (isFocusing) {
      resetState();
      return;
    }

    if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
      int x = (int) event.values[0];
      int y = (int) event.values[1];
      int z = (int) event.values[2];

      calendar = Calendar.getInstance();
      long timestamp = calendar.getTimeInMillis();
      calendar.get(Calendar.SECOND);

      // Readings are truncated to ints, so the change is measured in whole units: a change of (1,
      // 1, 0) gives about 1.414 and counts as shaking, while (1, 0, 0) gives 1 and counts as
      // still.
      if (shakeState != STATUS_NONE) {
        int px = Math.abs(lastX - x);
        int py = Math.abs(lastY - y);
        int pz = Math.abs(lastZ - z);
        double value = Math.sqrt(px * px + py * py + pz * pz);

        if (value > 1.4) {
          shakeState = STATE_SHAKING;
        } else {
          // The first still reading after shaking stamps the time; onShake fires on a later still
          // reading more than 500 ms after it, and only once per shake.
          if (shakeState == STATE_SHAKING) {
            lastShakeTime = timestamp;
            isShakePending = true;
          }

          if (isShakePending && timestamp - lastShakeTime > SHAKE_INTERVAL_MS
              && !isFocusing) {
            isShakePending = false;
            if (listener != null)
              listener.onShake();

          }

          shakeState = STATE_STABLE;
        }
      } else {
        lastShakeTime = timestamp;
        shakeState = STATE_STABLE;
      }

      lastX = x;
      lastY = y;
      lastZ = z;
    }
  }

  private void resetState() {
    shakeState = STATUS_NONE;
    isShakePending = false;
    lastX = 0;
    lastY = 0;
    lastZ = 0;
  }

  public void onAccuracyChanged(Sensor sensor, int accuracy) {
  }

  public boolean isFocusBlocked() {
    if (isRunning)
      return lockCount <= 0;
    else
      return false;
  }

  public void lockFocus() {
    isFocusing = true;
    lockCount--;
  }

  public void unlockFocus() {
    isFocusing = false;
    lockCount++;
  }

  public void resetLockCount() {
    lockCount = 1;
  }

  /**
   * Releases the focus lock a capture took and resumes shake detection.
   */
  public void restart() {
    unlockFocus();
    start();
  }
}
