// Stand-in for the Kernal OCR SDK's camera helpers.
package com.kernal.utils;

import android.app.Activity;
import android.graphics.Point;
import android.hardware.Camera;
import android.view.View;

public class CameraSetting {
    public static int srcWidth, srcHeight, preWidth, preHeight;

    public static void hiddenVirtualButtons(View decor) {
        decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public static void setScreenSize(Activity activity) {
        Point p = new Point();
        activity.getWindowManager().getDefaultDisplay().getRealSize(p);
        srcWidth = Math.max(p.x, p.y);
        srcHeight = Math.min(p.x, p.y);
    }

    /** Picks the largest preview size the camera offers. */
    public static void getCameraPreParameters(Camera camera) {
        preWidth = preHeight = 0;
        for (Camera.Size s : camera.getParameters().getSupportedPreviewSizes()) {
            if (s.width * s.height > preWidth * preHeight) {
                preWidth = s.width;
                preHeight = s.height;
            }
        }
    }

    public static Camera closeCamera(Camera camera) {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
        }
        return null;
    }
}
