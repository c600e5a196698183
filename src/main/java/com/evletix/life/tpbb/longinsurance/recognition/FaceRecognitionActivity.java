/*
 * Takes a face photo with the device camera, crops it to the mask frame, saves it as a JPEG, and
 * then either returns the file path to the caller or hands it to the presenter for server
 * verification. Opening the camera is split between onResume/onPause and the SurfaceHolder
 * callbacks, so whichever comes first opens it, and the preview only starts once both a camera and
 * a created surface exist. The isPreviewed flag gates startPreview, so every restart needs a
 * stopPreview first to clear it. Verification results come back through setTime and onComplete.
 * Leaving with needVerify set posts verifyInfo on the "face_recognition" tag.
 */
package com.evletix.life.tpbb.longinsurance.recognition;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.base.camera.CameraHelper;
import com.app.base.data.model.VerifyFaceInfo;
import com.app.base.ui.base.AppMVPActivity;
import com.app.base.ui.widgets.MaskView;
import com.evletix.life.tpbb.longinsurance.R;
import com.evletix.life.tpbb.longinsurance.data.file.LongInsuranceConstants;
import com.common.library.event.EventBus;
import com.common.library.ui.mvp.MvpContract;
import com.common.library.utils.BitmapUtils;
import com.common.library.utils.DensityUtils;
import com.common.library.utils.ScreenUtils;

import java.util.List;

/**
 * 长险人脸识别
 */
@Route(path = "/longinsurance/recognition/face_recognition_camera")
public class FaceRecognitionActivity extends AppMVPActivity
        implements SurfaceHolder.Callback, FaceRecognitionContract.FaceView {

    /**
     * Draws the capture frame over the preview; its frame rectangle and size later decide how the
     * photo is cropped.
     */
    private MaskView maskView;
    private TextView tvParams;

    private SurfaceView svPreview;
    private SurfaceHolder holder;
    private View ivTake;

    private Camera mCamera;
    /**
     * Starts on the front camera; switchCamera toggles it, and openCamera moves it to the back
     * camera when the front one cannot be opened.
     */
    protected int mCameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
    /**
     * True while a preview runs; startPreview returns early when it is set, and only stopPreview
     * clears it.
     */
    protected boolean isPreviewed = false;
    /**
     * Folder for captured photos; each file inside is named by the capture time in milliseconds.
     */
    private static final String PATH = LongInsuranceConstants.ImageDir.imageDirPath + "/recognition/";
    /**
     * Read from the "need_verify" extra; when false the photo path is returned as an activity
     * result instead of being verified.
     */
    private boolean needVerify;
    private String orderNo;
    private VerifyFaceInfo verifyInfo;
    private String filePath;
    /**
     * True between surfaceCreated and surfaceDestroyed; onResume and the capture button check it
     * before touching the preview.
     */
    private boolean isSurfaceCreated = false;

    @Override
    protected MvpContract.Presenter createPresenter() {
        return createFacePresenter();
    }

    /**
     * Protected so a subclass can supply another FacePresenter; the capture callback casts
     * getPresenter() to this type.
     */
    protected FaceRecognitionContract.FacePresenter createFacePresenter() {
        return new FaceRecognitionPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features are requested before super.onCreate, because requestWindowFeature must
        // run before any content is added to the window.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(LayoutParams.FLAG_KEEP_SCREEN_ON, LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.long_insurance_activity_face_recognition;
    }

    @Override
    protected boolean hasDefaultToolbar() {
        return false;
    }

    @Override
    protected void initView() {
        super.initView();
        tvParams = getView(R.id.tv_params);
        svPreview = getView(R.id.sv_camera_preview);
        holder = svPreview.getHolder();
        holder.addCallback(this);

        maskView = getView(R.id.mv_mask);
        maskView.setFrame(0.95f, DensityUtils.dpToPx(100f));
        maskView.setText(getString(R.string.face_recognition_take_photo_tips), DensityUtils.spToPx(16f),
                getResources().getColor(R.color.default_bg_white), DensityUtils.dpToPx(40f));

        ivTake = getView(R.id.iv_take);
    }

    @Override
    protected void initListener() {
        super.initListener();
        getView(R.id.iv_back).setOnClickListener(this);
        getView(R.id.iv_switch).setOnClickListener(this);
        ivTake.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        final Intent intent = getIntent();
        // Defaults to true, so a caller must pass false explicitly to get the plain photo-return
        // mode.
        needVerify = intent.getBooleanExtra("need_verify", true);
        if (needVerify) {
            verifyInfo = intent.getParcelableExtra("info");
            orderNo = intent.getStringExtra("order_no");
            // Verification needs both the info object and a non-empty order number; without them
            // the screen shows an error and closes.
            if (verifyInfo == null || TextUtils.isEmpty(orderNo)) {
                toast(getString(R.string.default_data_error));
                finish();
                return;
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.iv_back) {
            onBackPressed();

        } else if (v.getId() == R.id.iv_switch) {
            switchCamera();

        } else if (v.getId() == R.id.iv_take && mCamera != null && isSurfaceCreated) {
            // Stays disabled until a preview restarts, so repeated taps cannot start a second
            // takePicture during one capture.
            ivTake.setEnabled(false);
            mCamera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera camera) {
                    // Freezes the preview while the photo is processed or verified; it also clears
                    // isPreviewed so a later startPreview can run.
                    stopPreview(mCamera);
                    Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
                    bmp = CameraHelper.getInstance().applyDefaultRotation(FaceRecognitionActivity.this,
                            mCameraId, bmp);
                    try {
                        // Crops to the mask's frame rectangle, which is in the mask view's own
                        // pixels, so the mask's width and height are passed as a Point for
                        // scaling.
                        bmp = CameraHelper.cropBitmap(maskView.getFrameRect(), bmp,
                                new Point(maskView.getWidth(), maskView.getHeight()));

                    } catch (Exception e) {
                        e.printStackTrace();
                        // If cropping threw and left no usable bitmap, the raw JPEG is decoded and
                        // rotated again, so the uncropped photo is saved instead.
                        if (bmp == null || bmp.isRecycled()) {
                            bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
                            bmp = CameraHelper.getInstance()
                                    .applyDefaultRotation(FaceRecognitionActivity.this,
                                            mCameraId, bmp);
                        }
                    }
                    filePath = PATH + System.currentTimeMillis() + ".jpg";
                    boolean isSuccess = BitmapUtils.saveBitmap(bmp, filePath, Bitmap.CompressFormat.JPEG, true);

                    if (isSuccess) {
                        // With verification the presenter answers later through setTime and
                        // onComplete; without it the path goes straight back to the caller.
                        if (needVerify) {
                            ((FaceRecognitionContract.FacePresenter) getPresenter()).recognize(filePath, orderNo);
                        } else {
                            finishWithResult(filePath);
                        }
                    } else {
                        toast("图片保存失败，请重试!");
                        // A failed save restarts the preview, which also re-enables the capture
                        // button.
                        startPreview(mCamera);
                    }
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPause leaves mCamera null, so the camera is reopened here only in that case.
        if (mCamera == null) {
            mCamera = openCamera(mCameraId);
        }
        // The preview cannot attach before the surface exists; in that case surfaceCreated starts
        // it.
        if (isSurfaceCreated) {
            startPreview(mCamera);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // closeCamera returns null once the camera is released, which clears mCamera.
        mCamera = closeCamera(mCamera);
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        isSurfaceCreated = true;
        // If onResume already opened the camera, nothing happens here, and the following
        // surfaceChanged starts the preview.
        if (mCamera == null) {
            mCamera = openCamera(mCameraId);
            startPreview(mCamera);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        // Stopping first clears isPreviewed; without it startPreview would return early and never
        // apply settings fitted to the new surface.
        stopPreview(mCamera);
        startPreview(mCamera);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        isSurfaceCreated = false;
        // Releasing here means the next onResume or surfaceCreated opens a fresh camera.
        mCamera = closeCamera(mCamera);
    }

    private void switchCamera() {
        if (mCameraId == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            mCameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
        } else {
            mCameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
        }
        // The return value is ignored because mCamera is overwritten right away; the stopPreview
        // inside closeCamera clears isPreviewed so the new camera's preview can start.
        closeCamera(mCamera);
        mCamera = openCamera(mCameraId);
        startPreview(mCamera);
    }

    protected void stopPreview(Camera camera) {
        if (camera != null) {
            try {
                camera.stopPreview();
                isPreviewed = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected void startPreview(Camera camera) {
        if (isPreviewed) {
            return;
        }
        try {
            // Sizes are recomputed on every start; a null camera throws in here and ends in the
            // catch block, leaving isPreviewed false.
            setupCameraSettings(camera);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            isPreviewed = true;
            // Every successful start re-enables capture, which was disabled when the last photo
            // was taken.
            ivTake.setEnabled(true);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected Camera openCamera(int cameraId) {
        Camera camera = null;
        try {
            camera = Camera.open(cameraId);

        } catch (Exception e) {
            e.printStackTrace();
            //打开失败时隐藏切换按钮，前置摄像头失败则尝试开启后摄
            getView(R.id.iv_switch).setVisibility(View.GONE);
            if (cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                mCameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
                // The recursion goes only one level deep, because the retry uses the back camera
                // id, whose failure takes the else branch.
                camera = openCamera(mCameraId);
            } else {
                toast("打开摄像头失败!");
                onBackPressed();
            }
        }
        // Null when every attempt failed.
        return camera;
    }

    private Camera closeCamera(Camera camera) {
        if (camera != null) {
            try {
                // Clears the preview callback before stopping and releasing; on success the local
                // is nulled so the caller stores null, but an exception returns the camera
                // unchanged.
                camera.setPreviewCallback(null);
                stopPreview(camera);
                camera.release();
                camera = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return camera;
    }

    protected void setupCameraSettings(final Camera camera) {
        Camera.Parameters p = camera.getParameters();
        if (p.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            p.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
        int screenWidth = ScreenUtils.getScreenWidth();
        int screenHeight = ScreenUtils.getScreenHeight();
        // The picture size is the supported size closest to the screen's width and height.
        Camera.Size size = getBestPictureSize(camera, screenWidth, screenHeight);
        p.setPictureSize(size.width, size.height);
        // The preview size is searched with the picture size's height and width, in that order.
        size = getBestPreviewSize(camera, size);
        p.setPreviewSize(size.width, size.height);
        camera.setParameters(p);

        CameraHelper.getInstance().setDisplayOrientation(this, mCameraId, camera);

        // 按预览尺寸比例计算铺满屏宽时的高度
        int h = size.width * screenWidth / size.height;
        // Example: a 1280x720 preview on a 1080-pixel-wide screen gives h = 1280 * 1080 / 720 =
        // 1920, with integer division truncating. The surface and the mask get the same size, so
        // the mask frame lines up with the preview used for cropping.
        ViewGroup.LayoutParams params = svPreview.getLayoutParams();
        params.width = screenWidth;
        params.height = h;
        svPreview.setLayoutParams(params);
        params = maskView.getLayoutParams();
        params.width = screenWidth;
        params.height = h;
        maskView.setLayoutParams(params);
    }

    protected Camera.Size getBestPictureSize(Camera camera, int width, int height) {
        Camera.Parameters p = camera.getParameters();
        List<Camera.Size> pictureSizes = p.getSupportedPictureSizes();
        return CameraHelper.getInstance().findClosestPictureSize(pictureSizes, width, height);
    }

    protected Camera.Size getBestPreviewSize(Camera camera, Camera.Size s) {
        Camera.Parameters p = camera.getParameters();
        List<Camera.Size> sizes = p.getSupportedPreviewSizes();
        Camera.Size size = CameraHelper.getInstance()
                .findClosestPictureSize(sizes, s.height, s.width);
        return size;
    }

    @Override
    public void setTime(Integer verifyTimes) {
        // The count comes from the server response; it is ignored when absent or when verifyInfo
        // is null, as in no-verify mode.
        if (verifyTimes != null && verifyInfo != null) {
            verifyInfo.setVerifyTimes(verifyTimes);
        }
    }

    @Override
    public void onComplete(int type) {
        if (type == FaceRecognitionContract.FaceView.TYPE_SUCCESS) {
            if (verifyInfo != null) {
                verifyInfo.setVerifySuccess(true);
            }
            onBackPressed();

        } else if (type == FaceRecognitionContract.FaceView.TYPE_FAIL) {
            // After a failure the screen closes when verifyInfo reports no verify times left;
            // otherwise the preview restarts straight on the camera, skipping setupCameraSettings,
            // and capture is enabled again.
            if (verifyInfo != null && !verifyInfo.hasVerifyTimes()) {
                onBackPressed();
            } else if (mCamera != null) {
                mCamera.startPreview();
                ivTake.setEnabled(true);
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (needVerify) {
            // The notice screen finishes itself on this tag; verifyInfo travels with the event,
            // carrying any success flag or verify count set earlier.
            EventBus.getInstance().post("face_recognition", verifyInfo);
        }
        super.onBackPressed();
    }

    private void finishWithResult(String path) {
        // Reuses the launching intent, so its original extras go back along with "path".
        Intent intent = getIntent();
        intent.putExtra("path", path);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
