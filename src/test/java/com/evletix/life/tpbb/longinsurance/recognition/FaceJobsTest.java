package com.evletix.life.tpbb.longinsurance.recognition;

import static com.evletix.life.tpbb.longinsurance.order.LiOrders.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.app.base.data.model.VerifyFaceInfo;
import com.app.base.ui.Router;
import com.common.library.event.EventBus;
import com.common.library.rx.SubscriptionManager;
import com.evletix.life.tpbb.AppHost;
import com.evletix.life.tpbb.UiSteps;
import com.evletix.life.tpbb.longinsurance.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/** Face check: the notice opens the camera; the photo is verified and the result goes back to the preview. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FaceJobsTest.JpegCamera.class)
public class FaceJobsTest {
    @org.junit.BeforeClass
    public static void backEnd() throws Exception {
        standin.StandInServer.start();
    }


    /** The device camera hands over a real (small) JPEG frame. */
    @Implements(Camera.class)
    public static class JpegCamera extends ShadowCamera {
        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Compressing a blank 60x80 bitmap at quality 90 yields real JPEG bytes, so code that
            // decodes the picture gets a valid image rather than empty data.
            Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            // Only the jpeg callback is answered, with a null camera argument; the shutter and raw
            // callbacks are ignored.
            jpeg.onPictureTaken(out.toByteArray(), null);
        }
    }

    @Test
    public void verifiedPhotoIsReportedToThePreview() throws Exception {
        login();
        List<VerifyFaceInfo> results = new ArrayList<>();
        EventBus.getInstance().<VerifyFaceInfo>subscribe(e -> results.add(e.getContent()), new SubscriptionManager(), "face_recognition");
        // The order number from the freshly created order is handed to the notice screen together
        // with the identity to verify.
        String no = order(-2, 2).get("orderNo").getAsString();
        Activity notice = open(Router.build("/longinsurance/recognition/face_recognition").withParcelable("info", new VerifyFaceInfo("110101198001010037")).withString("order_no", no));
        Activity camera = UiSteps.tap(notice, R.id.tv_take_phone, 800);
        assertTrue(String.valueOf(camera), camera instanceof FaceRecognitionActivity);
        SurfaceView preview = camera.findViewById(R.id.sv_camera_preview);
        // Robolectric never creates the preview surface itself, so each registered callback gets
        // surfaceCreated by hand; this lets the camera screen start its preview before the shutter
        // is pressed.
        for (SurfaceHolder.Callback c : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) c.surfaceCreated(preview.getHolder());
        camera.findViewById(R.id.iv_take).performClick();
        // The result only arrives once the verification answer comes back through the event bus,
        // so the test waits for it before counting.
        until(() -> !results.isEmpty());
        // Checking for exactly one result catches a second post of the same event.
        assertEquals(1, results.size());
        assertTrue(results.get(0).isVerifySuccess() && camera.isFinishing());
    }
}
