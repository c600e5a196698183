package com.sdk.living;

import android.app.Activity;
import android.hardware.Camera;

import com.sdk.living.capture.LivenessCaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.Random;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LivenessCaptureTest {

    @Test
    public void twoPassedActionsReturnPassAndPhoto() {
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(Camera.CameraInfo.CAMERA_FACING_FRONT, front);
        LivenessCaptureActivity activity = Robolectric.buildActivity(LivenessCaptureActivity.class).setup().get();
        activity.findViewById(R.id.iv_begin_detect).performClick();
        byte[] frame = new byte[640 * 480 * 3 / 2];
        new Random(7).nextBytes(frame);
        for (int action = 0; action < 2 && !activity.isFinishing(); action++) {
            Camera camera = ReflectionHelpers.getField(activity, "mCamera");
            for (int i = 0; i < 8; i++) shadowOf(camera).invokePreviewCallback(frame);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(new File(shadowOf(activity).getResultIntent().getStringExtra("path")).isFile());
    }
}
