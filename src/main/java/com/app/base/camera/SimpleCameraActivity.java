/*
 * Base activity that shows a full-screen camera preview and focuses when the device is shaken or a
 * subclass calls focusAt. On the take button it captures a JPEG, rotates it to the display
 * orientation, saves it and returns the path in the result intent. The camera is opened in
 * onResume or surfaceCreated and released in onPause or surfaceDestroyed, and a preview starts
 * only once both camera and surface exist. SensorController's focus lock keeps shake focusing from
 * overlapping a running focus or a capture.
 */
package com.app.base.camera;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.app.base.R;
import com.app.base.ui.base.AppBaseActivity;
import com.common.library.utils.AppContext;
import com.common.library.utils.BitmapUtils;
import com.common.library.utils.ScreenUtils;
import com.common.library.utils.ToastUtils;
import com.common.library.utils.cache.CacheDirs;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

public abstract class SimpleCameraActivity extends AppBaseActivity
        implements Camera.PictureCallback, Camera.PreviewCallback, Camera.ShutterCallback, SurfaceHolder.Callback, SensorController.ShakeListener {
    /**
     * Built once when the class loads; used only when the launching intent gives no "path" extra.
     */
    private static final String PATH = CacheDirs.getInstance(AppContext.getContext()).imagesDir + "/";
    /**
     * Used both as the index passed to Camera.open and in a comparison with CAMERA_FACING_BACK, so
     * openCamera locks shake focusing for any other value.
     */
    protected int mCameraId = 1;
    protected boolean isPreviewed = false;
    private boolean isSurfaceCreated = false;
    protected Camera mCamera;
    protected SurfaceView svPreview;
    protected ImageView takeButton;
    private SurfaceHolder holder;
    protected boolean isPortrait;
    private ToneGenerator tone;
    private String filePath;
    protected SensorController sensorController;

    protected void onCreate(final Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.isPortrait = this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        super.onCreate(savedInstanceState);
    }

    protected int getContentViewResId() {
        return R.layout.activity_base_camera;
    }

    protected void initView() {
        super.initView();
        this.takeButton = (ImageView) getView(R.id.iv_take);
        this.svPreview = (SurfaceView) getView(R.id.sv_camera_preview);
        this.holder = this.svPreview.getHolder();
        this.holder.addCallback(this);
    }

    protected void initData() {
        super.initData();
        this.filePath = getIntent().getStringExtra("path");
    }

    protected void initListener() {
        super.initListener();
        if (getView(R.id.iv_back) != null) {
            getView(R.id.iv_back).setOnClickListener(this);
        }
        takeButton.setOnClickListener(this);
        sensorController = SensorController.getInstance();
        sensorController.setListener(this);
    }

    protected boolean hasDefaultToolbar() {
        return false;
    }

    public void onShake() {
        focusAt(new Point(svPreview.getMeasuredWidth() / 2, svPreview.getMeasuredHeight() / 2));
    }

    protected void focusAt(final Point focusPoint) {
        // Returns without focusing while the lock counter is at or below zero, for example during
        // a capture or, after openCamera, for a camera id other than CAMERA_FACING_BACK.
        if (sensorController.isFocusBlocked()) {
            return;
        }
        boolean focused = CameraHelper.getInstance().focusOnPoint(focusPoint, new Camera.AutoFocusCallback() {
            public void onAutoFocus(final boolean success, final Camera camera) {
                SimpleCameraActivity.this.onAutoFocusResult(success, camera);
                // The lock taken below is released one second after the focus result arrives, on
                // the main thread, so a shake right after focusing does not start another focus at
                // once.
                Observable.timer(1L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                    public void accept(final Long aLong) throws Exception {
                        sensorController.unlockFocus();
                    }
                });
            }
        }, mCamera);
        // focusOnPoint returns true when the autofocus request did not throw; only then is the
        // lock taken, so a failed request leaves the counter unchanged.
        if (focused) {
            sensorController.lockFocus();
            onFocusStarted(focusPoint);
        }
    }

    protected void onAutoFocusResult(final boolean success, final Camera camera) {
    }

    protected void onFocusStarted(final Point focusPoint) {
    }

    @SensorsDataInstrumented
    public void onClick(final View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        super.onClick(v);
        if (v.getId() == R.id.iv_back) {
            this.onBackClick();
        } else if (v.getId() == R.id.iv_take) {
            this.takePicture();
        }
    }

    protected void takePicture() {
        try {
            if (this.mCamera != null && this.isSurfaceCreated) {
                // The lock is taken before the capture so a shake cannot start a focus
                // mid-capture; on success the activity finishes in onPictureTaken.
                this.sensorController.lockFocus();
                // This activity is both the shutter callback, which beeps, and the JPEG callback,
                // with no raw callback; the button is disabled so a second tap cannot start
                // another capture.
                this.mCamera.takePicture(this, null, this);
                this.takeButton.setEnabled(false);
            }
        } catch (Exception e) {
            this.sensorController.unlockFocus();
            this.onCameraError(e);
        }
    }

    public void onPreviewFrame(final byte[] data, final Camera camera) {
    }

    public void onPictureTaken(final byte[] data, final Camera camera) {
        this.stopPreview(this.mCamera);
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        Bitmap rotateBitmap = CameraHelper.getInstance().applyCameraRotation(this, mCameraId, bitmap);
        if (TextUtils.isEmpty(filePath)) {
            filePath = PATH + System.currentTimeMillis() + ".jpg";
        }
        final Intent resultIntent = new Intent();
        if (BitmapUtils.saveBitmap(rotateBitmap, filePath, Bitmap.CompressFormat.JPEG, true)) {
            resultIntent.putExtra("path", filePath);
            resultIntent.putExtra("result", "suss");
            // Both branches report RESULT_OK; callers tell success from failure by the "result"
            // extra, and only success carries "path".
            setResult(RESULT_OK, resultIntent);
        } else {
            resultIntent.putExtra("result", "fail");
            setResult(RESULT_OK, resultIntent);
        }
        finish();
    }

    protected void onCameraError(final Exception e) {
        ToastUtils.show("打开相机失败...");
        finish();
    }

    protected void onResume() {
        super.onResume();
        // The camera may already be open if surfaceCreated ran first; the preview starts here only
        // when the surface exists, otherwise surfaceCreated or surfaceChanged starts it.
        if (this.mCamera == null) {
            this.mCamera = this.openCamera(this.mCameraId);
        }
        if (isSurfaceCreated) {
            this.startPreview(this.mCamera);
        }
        this.sensorController.start();
    }

    protected void onPause() {
        super.onPause();
        // closeCamera returns null after releasing, so the field is cleared; if release throws,
        // the field keeps the camera.
        this.mCamera = this.closeCamera(this.mCamera);
        this.sensorController.stop();
    }

    public void surfaceCreated(final SurfaceHolder holder) {
        this.isSurfaceCreated = true;
        // When onResume already opened the camera, nothing starts here; the surfaceChanged call
        // that follows starts the preview.
        if (this.mCamera == null) {
            this.mCamera = this.openCamera(this.mCameraId);
            this.startPreview(this.mCamera);
        }
    }

    public void surfaceChanged(final SurfaceHolder holder, final int format, final int width, final int height) {
        // Stopping first clears isPreviewed, so startPreview reapplies parameters and layout for
        // the new surface size.
        this.stopPreview(this.mCamera);
        this.startPreview(this.mCamera);
    }

    public void surfaceDestroyed(final SurfaceHolder holder) {
        this.isSurfaceCreated = false;
        this.mCamera = this.closeCamera(this.mCamera);
    }

    protected void stopPreview(final Camera camera) {
        if (camera != null) {
            try {
                camera.stopPreview();
                this.isPreviewed = false;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    protected void startPreview(final Camera camera) {
        if (!this.isPreviewed && camera != null) {
            try {
                // Parameters and view size are set before the holder is attached and the preview
                // started; any exception is only printed and leaves isPreviewed false, so a later
                // call tries again.
                this.configureCamera(camera);
                this.adjustPreviewLayout(camera);
                camera.setPreviewDisplay(this.holder);
                camera.setPreviewCallback(this);
                camera.startPreview();
                this.isPreviewed = true;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    protected void adjustPreviewLayout(final Camera camera) {
        if (camera == null) {
            return;
        }
        final Camera.Size size = camera.getParameters().getPreviewSize();
        final int width = ScreenUtils.getScreenWidth();
        int height;
        // The preview size is treated as landscape, so in portrait its long side maps to the view
        // height. Example: a 1080-wide screen with a 1920x1080 preview gives 1080*1920/1080 = 1920
        // in portrait and 1080*1080/1920 = 607 in landscape, rounded down by integer division.
        if (this.isPortrait) {
            height = width * size.width / size.height;
        } else {
            height = width * size.height / size.width;
        }
        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        this.svPreview.setLayoutParams(layoutParams);
    }

    protected Camera openCamera(final int cameraId) {
        Camera camera = null;
        try {
            camera = Camera.open(cameraId);
        } catch (Exception e) {
            ToastUtils.showError("打开相机出错");
            finish();
            return null;
        }
        if (camera != null) {
            // The counter is reset to 1 and then moved by one: for CAMERA_FACING_BACK it becomes
            // 2, so one lock does not block focusAt; for any other id it becomes 0, so focusAt
            // returns at once.
            this.sensorController.resetLockCount();
            if (this.mCameraId == Camera.CameraInfo.CAMERA_FACING_BACK) {
                this.sensorController.unlockFocus();
            } else {
                this.sensorController.lockFocus();
            }
        }
        return camera;
    }

    private Camera closeCamera(final Camera camera) {
        if (camera != null) {
            try {
                // The preview callback is removed and the preview stopped before release so no
                // frames arrive for a released camera, and isPreviewed is reset for the next open.
                camera.setPreviewCallback(null);
                this.stopPreview(camera);
                camera.release();
                return null;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return camera;
    }

    protected void configureCamera(final Camera mCamera) {
        if (mCamera == null) {
            return;
        }
        final Camera.Parameters cameraParameters = mCamera.getParameters();
        final List<String> supportedFocusModes = cameraParameters.getSupportedFocusModes();
        if (supportedFocusModes.contains("auto")) {
            cameraParameters.setFocusMode("auto");
        }
        // The picture size is chosen from the screen size first, and the preview size is then
        // matched to the picture's aspect ratio; display orientation is applied after the
        // parameters are set.
        final Camera.Size bestPictureSize = this.getBestPictureSize(mCamera, this.getScreenWidth(), this.getScreenHeight());
        cameraParameters.setPictureSize(bestPictureSize.width, bestPictureSize.height);
        final Camera.Size bestPreviewSize = this.getBestPreviewSize(mCamera, bestPictureSize);
        cameraParameters.setPreviewSize(bestPreviewSize.width, bestPreviewSize.height);
        mCamera.setParameters(cameraParameters);
        CameraHelper.getInstance().setDisplayOrientation(this, this.mCameraId, mCamera);
    }

    protected int getScreenWidth() {
        return ScreenUtils.getScreenWidth();
    }

    protected int getScreenHeight() {
        return ScreenUtils.getScreenHeight();
    }

    protected Camera.Size getBestPictureSize(final Camera camera, int width, int height) {
        final List<Camera.Size> supportedPictureSizes = camera.getParameters().getSupportedPictureSizes();
        // Sizes are compared as landscape, so the longer screen side is used as the width.
        // Example: a 1080x2340 portrait screen is searched as 2340x1080.
        if (height > width) {
            final int oldHeight = height;
            height = width;
            width = oldHeight;
        }
        Camera.Size size = null;
        for (final Camera.Size size2 : supportedPictureSizes) {
            if (size2.width == width && size2.height == height) {
                size = size2;
                break;
            }
        }
        // Without an exact match, sizes whose ratio equals the screen's within 0.001 are tried,
        // keeping the one with the nearest height; failing that, the size with the nearest height
        // of any ratio is taken. An empty list yields null.
        if (size == null) {
            final double widthHeight = width / (double) height;
            for (final Camera.Size size3 : supportedPictureSizes) {
                if (Math.abs(widthHeight - size3.width / (double) size3.height) < 0.001 && (size == null || Math.abs(size3.height - height) < Math.abs(size.height - height))) {
                    size = size3;
                }
            }
            if (size == null) {
                for (final Camera.Size newSize : supportedPictureSizes) {
                    if (size == null || Math.abs(newSize.height - height) < Math.abs(size.height - height)) {
                        size = newSize;
                    }
                }
            }
        }
        return size;
    }

    protected Camera.Size getBestPreviewSize(final Camera camera, final Camera.Size size) {
        final List<Camera.Size> supportedPreviewSizes = camera.getParameters().getSupportedPreviewSizes();
        final double widthHeight = size.width / (double) size.height;
        Camera.Size size2 = null;
        for (final Camera.Size size3 : supportedPreviewSizes) {
            // Among preview sizes within 0.01 of the picture's ratio, keeps the one whose height
            // is nearest the picture's. Example: for a 4000x3000 picture (ratio 1.333), 1440x1080
            // qualifies but 1920x1080 (1.778) does not. If none match, the preview size with the
            // smallest height is used.
            if (Math.abs(widthHeight - size3.width / (double) size3.height) < 0.01 && (size2 == null || Math.abs(size2.height - size.height) > Math.abs(size3.height - size.height))) {
                size2 = size3;
            }
        }
        if (size2 == null) {
            for (final Camera.Size size4 : supportedPreviewSizes) {
                if (size2 == null || size2.height > size4.height) {
                    size2 = size4;
                }
            }
        }
        return size2;
    }

    public void onShutter() {
        if (this.tone == null) {
            this.tone = new ToneGenerator(AudioManager.STREAM_SYSTEM, ToneGenerator.MIN_VOLUME);
        }
        this.tone.startTone(ToneGenerator.TONE_PROP_BEEP);
    }

    protected void onDestroy() {
        super.onDestroy();
        if (this.tone != null) {
            this.tone.release();
            this.tone = null;
        }
    }

    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only the flag is refreshed; the new orientation affects the layout the next time a
        // preview starts.
        this.isPortrait = (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
    }
}
