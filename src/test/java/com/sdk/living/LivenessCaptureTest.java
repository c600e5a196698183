/*
 * Runs the liveness capture screen under Robolectric with a shadow front camera. The first test
 * opens the screen for a result as a caller would and starts detection. It then feeds lit preview
 * frames until two actions have passed, and expects RESULT_OK with the path of a written photo
 * file. The second test checks that the camera previews again after a pause and resume.
 */
package com.sdk.living;

import android.app.Activity;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import com.app.base.ui.Router;
import com.sdk.living.capture.LivenessCaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LivenessCaptureTest {

    @Test
    public void twoPassedActionsReturnPassAndPhoto() {
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // ShadowCamera reports no cameras until one is added, so the front camera is registered
        // before the activity tries to open it.
        ShadowCamera.addCameraInfo(Camera.CameraInfo.CAMERA_FACING_FRONT, front);
        // Opened as the preservation page's bridge opens it, for a result.
        Activity caller = Robolectric.setupActivity(Activity.class);
        Router.build("/living/capture").navigation(caller, 106);
        Intent started = shadowOf(caller).getNextStartedActivity();
        LivenessCaptureActivity activity = Robolectric.buildActivity(LivenessCaptureActivity.class, started).setup().get();
        activity.findViewById(R.id.iv_begin_detect).performClick();
        // A lit scene: the preview's brightness runs from dark to light across each row.
        byte[] frame = new byte[640 * 480 * 3 / 2];
        // Each byte depends only on its column i % 640: column 0 gives 0, column 639 gives 639 *
        // 255 / 639 = 255. Values over 127 wrap to negative bytes, which read back as the same
        // unsigned brightness.
        for (int i = 0; i < frame.length; i++) frame[i] = (byte) (i % 640 * 255 / 639);
        // At most two rounds, stopping early once the activity finishes. Each round feeds eight
        // frames, then gives the main looper half a second for posted work.
        for (int action = 0; action < 2 && !activity.isFinishing(); action++) {
            // Read inside the loop, so each round uses the camera the activity holds at that
            // moment.
            Camera camera = ReflectionHelpers.getField(activity, "mCamera");
            for (int i = 0; i < 8; i++) shadowOf(camera).invokePreviewCallback(frame);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The path extra must name an existing file, so the photo was really written.
        assertTrue(new File(shadowOf(activity).getResultIntent().getStringExtra("path")).isFile());
    }

    @Test
    public void previewRunsAgainAfterPauseAndResume() {
        ShadowCamera.addCameraInfo(Camera.CameraInfo.CAMERA_FACING_FRONT, new Camera.CameraInfo());
        ActivityController<LivenessCaptureActivity> controller =
                Robolectric.buildActivity(LivenessCaptureActivity.class).setup();
        // Called by hand, since Robolectric draws no surface that would call it.
        controller.get().onSurfaceTextureAvailable(new SurfaceTexture(0), 640, 480);
        controller.pause().resume();   // e.g. a dialog over the screen, then back
        // Read after resume, so the check covers the camera the activity holds at that point.
        Camera camera = ReflectionHelpers.getField(controller.get(), "mCamera");
        assertTrue(shadowOf(camera).isPreviewing());
    }
}
