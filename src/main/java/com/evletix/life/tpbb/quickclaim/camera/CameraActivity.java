/*
 * Runs a full-screen camera screen that captures one photo, crops it to the mask frame, saves it
 * as a JPEG and passes the path to the presenter for face verification. Activity callbacks
 * (onResume opens the camera, onPause closes it) and SurfaceHolder callbacks both drive the
 * camera, and they share isSurfaceCreated and isPreviewed so the preview waits for a surface and
 * is not started twice. The presenter answers through setTime and onComplete. These either reopen
 * the preview for another try or end the screen through postFinish, which saves the VerifyFaceInfo
 * and posts the photo path, or null, on the event bus.
 */
package com.evletix.life.tpbb.quickclaim.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.base.camera.CameraHelper;
import com.app.base.ui.base.AppMVPActivity;
import com.app.base.ui.widgets.MaskView;
import com.evletix.life.tpbb.quickclaim.QuickClaimManager;
import com.evletix.life.tpbb.quickclaim.R;
import com.evletix.life.tpbb.quickclaim.data.bean.VerifyFaceInfo;
import com.evletix.life.tpbb.quickclaim.data.constant.ClaimConstants;
import com.common.library.event.EventBus;
import com.common.library.utils.BitmapUtils;
import com.common.library.utils.DensityUtils;
import com.common.library.utils.ScreenUtils;

import java.util.List;

@Route(path = "/camera/test")
public class CameraActivity extends AppMVPActivity<FaceRecognitionContract.Presenter>
    implements SurfaceHolder.Callback,
    FaceRecognitionContract.View {
    /**
     * Directory for captured photos; each capture gets a millisecond-timestamp file name inside
     * it.
     */
    private static final String PATH = ClaimConstants.ImagePaths.IMAGE_DIR + "/recognition/";

    private TextView tvParams;
    private SurfaceView svPreview;
    private SurfaceHolder holder;
    private View ivTake;
    private MaskView maskView;

    private Camera mCamera;
    /**
     * Starts on the front camera; openCamera switches it to the back camera when the front one
     * fails to open, and switchCamera toggles it.
     */
    protected int mCameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
    /**
     * Guard read by startPreview so a running preview is not restarted; stopPreview clears it.
     */
    protected boolean isPreviewed = false;
    private VerifyFaceInfo curVerifyFaceInfo;
    /**
     * True between surfaceCreated and surfaceDestroyed; preview and capture both need a live
     * surface.
     */
    private boolean isSurfaceCreated = false;

    /**
     * Path of the latest saved capture, handed to postFinish when verification succeeds.
     */
    private String filePath;

    @Override
    protected FaceRecognitionContract.Presenter createPresenter() {
        return new FaceRecognitionPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature only works before a content view is set, so the window flags are
        // applied ahead of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams
            .FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams
            .FLAG_KEEP_SCREEN_ON);

        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_camera;
    }


    @Override
    protected void initView() {
        super.initView();
        tvParams = (TextView) getView(R.id.tv_params);
        svPreview = (SurfaceView) getView(R.id.sv_camera_preview);
        holder = svPreview.getHolder();
        holder.addCallback(this);

        maskView = (MaskView) getView(R.id.mv_mask);
        maskView.setFrame(0.95f, DensityUtils.dp2px(100f));
        maskView.setText(getString(R.string.face_recognition_take_photo_tips), DensityUtils.sp2px(16f),
            getResources().getColor(R.color.default_bg_white), DensityUtils.dp2px(40f));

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
        // Loads the stored verification record, or a new one; its remaining attempts decide what
        // happens after a failed check.
        curVerifyFaceInfo = QuickClaimManager.getInstance().getOrCreateVerifyFaceInfo();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.iv_switch) {
            switchCamera();
        } else if (v.getId() == R.id.iv_take) {
            // Capture runs only with an open camera and a live surface. The button is disabled
            // until the preview runs again, so a second tap cannot fire while the photo is
            // processed.
            if (mCamera != null && isSurfaceCreated) {
                ivTake.setEnabled(false);
                mCamera.takePicture(null, null, new Camera.PictureCallback() {
                    @Override
                    public void onPictureTaken(byte[] data, Camera camera) {
                        // Goes through stopPreview so isPreviewed is reset and a later
                        // startPreview is not skipped.
                        stopPreview(mCamera);
                        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                        // The raw bytes are rotated for the active camera before cropping, so the
                        // crop rectangle taken from the on-screen mask lines up with the image.
                        Bitmap rotatedBitmap = CameraHelper.getInstance().applyDefaultRotation(CameraActivity.this,
                            mCameraId, bitmap);
                        try {
                            rotatedBitmap = CameraHelper.cropBitmap(maskView.getFrameRect(), rotatedBitmap,
                                new Point(maskView.getWidth(), maskView.getHeight()));
                        } catch (Exception e) {
                            // If cropping threw and left no usable bitmap, the raw bytes are
                            // decoded and rotated again so the uncropped photo is still saved.
                            if (rotatedBitmap == null || rotatedBitmap.isRecycled()) {
                                rotatedBitmap = CameraHelper.getInstance().applyDefaultRotation(CameraActivity.this, mCameraId,
                                    BitmapFactory.decodeByteArray(data, 0, data.length));
                            }
                        }
                        filePath = PATH + System.currentTimeMillis() + ".jpg";
                        // When saving fails, a toast is shown and the preview restarts, which
                        // re-enables the button. When it succeeds, the button stays disabled until
                        // onComplete.
                        boolean saved = BitmapUtils.saveBitmap(rotatedBitmap, filePath, Bitmap.CompressFormat.JPEG, true);
                        if (saved) {
                            getPresenter().recognition(filePath);
                        } else {
                            toast("图片保存失败，请重试!");
                            startPreview(mCamera);
                        }
                    }
                });
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reopens the camera that onPause released; if no surface exists yet, the preview is left
        // to surfaceCreated and surfaceChanged.
        if (mCamera == null) {
            mCamera = openCamera(mCameraId);
        }
        if (isSurfaceCreated) {
            startPreview(mCamera);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // closeCamera returns null once the camera is released, which clears the field.
        mCamera = closeCamera(mCamera);
    }

    @Override
    protected void onDestroy() {
        // Saves the verification record even when the screen is left by the back button.
        if (curVerifyFaceInfo != null) {
            QuickClaimManager.getInstance().saveVerifyFaceInfo(curVerifyFaceInfo);
        }
        super.onDestroy();
    }


    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        isSurfaceCreated = true;
        // When onResume has already opened the camera, the preview starts in surfaceChanged, which
        // Android calls after creation.
        if (mCamera == null) {
            mCamera = openCamera(mCameraId);
            startPreview(mCamera);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        // Stop and then start, so camera settings and view sizes are recomputed for the new
        // surface; without the stop, the isPreviewed guard would skip the restart.
        stopPreview(mCamera);
        startPreview(mCamera);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        isSurfaceCreated = false;
        mCamera = closeCamera(mCamera);
    }

    protected void stopPreview(Camera camera) {

        // Errors from a camera that is already stopped or released are printed and ignored, and
        // isPreviewed is left unchanged in that case.
        if (camera != null) {
            try {
                camera.stopPreview();
                isPreviewed = false;
            } catch (Exception r) {
                r.printStackTrace();
            }
        }

    }

    protected void startPreview(Camera camera) {
        if (isPreviewed) {
            return;
        }

        // A null camera from a failed open throws inside setupCameraSettings and lands in the
        // catch, leaving isPreviewed false and the button state unchanged.
        try {
            setupCameraSettings(camera);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            isPreviewed = true;

            ivTake.setEnabled(true);
        } catch (Exception r) {
            r.printStackTrace();
        }

    }

    /**
     * The parameter shadows the field of the same name. If the front camera fails, the field is
     * set to back and the method calls itself once. If the back camera fails, the screen ends with
     * a null path and null is returned. The switch button is hidden after any failure.
     */
    protected Camera openCamera(int mCameraId) {
        Camera camera = null;
        try {
            camera = Camera.open(mCameraId);
        } catch (Exception e) {
            e.printStackTrace();
            getView(R.id.iv_switch).setVisibility(View.GONE);
            if (mCameraId == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                this.mCameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
                camera = openCamera(this.mCameraId);
            } else {
                toast("打开摄像头失败!");
                postFinish(null, null);
            }


        }
        return camera;
    }

    private Camera closeCamera(Camera camera) {
        if (camera != null) {
            try {
                // Clears any preview callback before stopping and releasing; if release throws,
                // the original reference is returned and the caller's field keeps it.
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

    protected void setupCameraSettings(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        // Continuous-picture focus is set only when the camera lists it as supported.
        if (parameters.getSupportedFocusModes().contains(
            Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }

        int screenWidth = ScreenUtils.getScreenWidth();
        int screenHeight = ScreenUtils.getScreenHeight();

        // The picture size is matched to the screen, and the preview size is then matched to that
        // picture size with width and height swapped.
        Camera.Size pictureSize = getBestPictureSize(camera, screenWidth, screenHeight);
        parameters.setPictureSize(pictureSize.width, pictureSize.height);

        Camera.Size previewSize = getBestPreviewSize(camera, pictureSize);
        parameters.setPreviewSize(previewSize.width, previewSize.height);

        camera.setParameters(parameters);

        CameraHelper.getInstance().setDisplayOrientation(this, mCameraId, camera);

        // Preview sizes are landscape, with width as the long side, so the view height is scaled
        // from the screen width: a 1920x1080 preview on a 1080-wide screen gives 1920*1080/1080 =
        // 1920 pixels.
        int targetHeight = previewSize.width * screenWidth / previewSize.height;

        // 设置预览大小
        ViewGroup.LayoutParams lp = svPreview.getLayoutParams();
        lp.width = screenWidth;
        lp.height = targetHeight;
        svPreview.setLayoutParams(lp);

        // 设置遮罩大小
        lp = maskView.getLayoutParams();
        // The mask gets the same size as the preview, so the frame rectangle and the view size
        // passed to cropBitmap describe the same area.
        lp.width = screenWidth;
        lp.height = targetHeight;
        maskView.setLayoutParams(lp);
    }

    protected Camera.Size getBestPictureSize(Camera camera, int width, int height) {
        List<Camera.Size> sizeList = camera.getParameters().getSupportedPictureSizes();
        return CameraHelper.getInstance().findClosestPictureSize(sizeList, width, height);
    }

    protected Camera.Size getBestPreviewSize(Camera camera, Camera.Size pictureSize) {
        List<Camera.Size> sizeList = camera.getParameters().getSupportedPreviewSizes();
        // 相机是旋转的
        return CameraHelper.getInstance().findClosestPictureSize(sizeList,
            pictureSize.height, pictureSize.width);
    }

    @Override
    public void setTime(Integer time) {
        // Stores the attempt count from the server response; null data is ignored.
        if (time != null && curVerifyFaceInfo != null) {
            curVerifyFaceInfo.setVerifyTimes(time);
        }
    }

    @Override
    public void onComplete(int type) {
        if (type == FaceRecognitionContract.View.TYPE_SUCCESS) {
            if (curVerifyFaceInfo != null) {
                curVerifyFaceInfo.setVerifySuccess(true);
            }
            postFinish(curVerifyFaceInfo, filePath);
        } else if (type == FaceRecognitionContract.View.TYPE_FAIL) {
            // A null record, or one with attempts left, restarts the preview for another try; once
            // attempts run out, the screen ends with a null path. The camera is called directly
            // here, so settings are not reapplied and isPreviewed stays false.
            if (curVerifyFaceInfo == null || curVerifyFaceInfo.hasVerifyTimes()) {
                if (mCamera != null) {
                    mCamera.startPreview();
                    ivTake.setEnabled(true);
                }
            } else {
                postFinish(curVerifyFaceInfo, null);
            }
        }
    }

    /**
     * Listeners of face_recognition_file_path receive the saved photo path on success, and null
     * after failed attempts run out or when no camera can be opened.
     */
    private void postFinish(VerifyFaceInfo verifyFaceInfo, String filePath) {
        if (verifyFaceInfo != null) {
            QuickClaimManager.getInstance().saveVerifyFaceInfo(verifyFaceInfo);
        }
        EventBus.getInstance().post("face_recognition_file_path", filePath);
        finish();
    }


    private void switchCamera() {
        if (mCameraId == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            mCameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
        } else {
            mCameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
        }
        // Releases the current camera first; mCamera is then replaced by the newly opened camera,
        // or by null if opening failed.
        closeCamera(mCamera);
        mCamera = openCamera(mCameraId);
        startPreview(mCamera);
    }

    @Override
    protected boolean hasDefaultToolbar() {
        return false;
    }
}
