/*
 * Runs a portrait back-camera screen in one of two modes read from the launching intent. Mode 2,
 * which is also the default, saves a single shot and finishes with its path; any other mode
 * collects shots into a list that is returned on completion. A tilt helper shows the capture
 * button only while pitch and roll are near zero. An orientation listener turns the tip, the
 * capture button and the thumbnail to follow how the phone is held. Each picture goes from
 * onPictureTaken through a background decode, rotation and JPEG save, then back to the main
 * thread, where the mode decides between finishing and adding to the list.
 */
package com.app.base.camera;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.support.v4.view.ViewPropertyAnimatorListenerAdapter;
import android.support.v4.view.ViewPropertyAnimatorUpdateListener;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.base.R;
import com.app.base.camera.widgets.FocusImageView;
import com.app.base.image.ImageLoaderHelper;
import com.app.base.ui.dialog.CustomDialog;
import com.app.base.ui.dialog.LoadingDialog;
import com.app.base.ui.widgets.progress.base.IFile;
import com.app.base.ui.widgets.progress.simple.SimpleProgressInfo;
import com.app.base.util.VisibilityHelper;
import com.common.library.rx.ManagedObserver;
import com.common.library.rx.RxTransformers;
import com.common.library.rx.SubscriptionManager;
import com.common.library.utils.BitmapUtils;
import com.common.library.utils.ToastUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

/**
 * 自定义相机
 * mode=2 作为照片预览用途 通过 "path" 返回保存后的本地路径
 * 其他 mode 作为照片选择用途 通过 "result" 返回拍摄的照片列表
 */
@Route(path = "/base/camera/custom")
public class CustomCameraActivity extends SimpleCameraActivity {
    /**
     * Request code checked in onActivityResult; a RESULT_OK answer to it either replaces or clears
     * the collected list.
     */
    private static final int REQUEST_CODE_PREVIEW = 900;

    private TextView completeView;
    private View maskView;
    private FocusImageView focusView;
    private RoundedImageView previewImage;
    private TextView indicatorNumView;
    private TextView sensorTipView;

    private OrientationSensorHelper orientationHelper;
    private OrientationEventListener orientationListener;

    private ViewPropertyAnimatorCompat rotateAnimator;
    private ViewPropertyAnimatorCompat alphaAnimator;

    /**
     * Shots taken in collection mode, newest at index 0. It stays null in preview mode, and the
     * null checks elsewhere rely on that.
     */
    private ArrayList<IFile> fileList;
    /**
     * Target path from the "path" extra. In preview mode, if it is empty, a timestamped path is
     * filled in on the first save, and the field is returned as the "path" result.
     */
    private String fileLocalPath;

    private LoadingDialog loadingDialog;
    private int mode;
    /**
     * Last rotation applied to the views: 0, -90, 180 or 90 degrees. It also rotates each saved
     * bitmap, so the image matches how the phone was held.
     */
    private int orientation;

    /**
     * Compared with pitch and roll from SensorManager.getOrientation, which are in radians, so
     * 0.17 is roughly 10 degrees either way.
     */
    private final float TILT_THRESHOLD = 0.17f;
    private boolean isLevel = false;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_custom_camera;
    }

    /**
     * Fixed 1280 by 720 values, returned regardless of the device display.
     */
    @Override
    protected int getScreenWidth() {
        return 1280;
    }

    @Override
    protected int getScreenHeight() {
        return 720;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The back camera id and the portrait lock are both set before super.onCreate, so the base
        // class's creation work already sees them.
        mCameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The helper is created once and restarted on every resume with a fresh callback; onPause
        // stops it again.
        if (orientationHelper == null) {
            orientationHelper = new OrientationSensorHelper(this);
        }
        orientationHelper.startListening(new OrientationSensorHelper.OrientationListener() {
            @Override
            public void onOrientationChanged(float pitchDegrees, float rollDegrees, float yawDegrees) {
                // Level means both angles are within the threshold. For example, pitch 0.05 and
                // roll -0.12 count as level, while roll 0.2 hides the capture button and shows the
                // tip instead.
                isLevel = Math.abs(pitchDegrees) <= TILT_THRESHOLD && Math.abs(rollDegrees) <= TILT_THRESHOLD;
                VisibilityHelper.setVisible(sensorTipView, !isLevel);
                VisibilityHelper.setVisible(takeButton, isLevel);
            }
        });
        // The listener is built in initListener and is enabled only when the device can report
        // orientation.
        if (orientationListener != null) {
            if (orientationListener.canDetectOrientation()) {
                orientationListener.enable();
            } else {
                orientationListener.disable();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (orientationHelper != null) {
            orientationHelper.stop();
        }
        if (orientationListener != null) {
            orientationListener.disable();
        }
        // Only the tip is hidden here; the capture button keeps the visibility set by the last
        // sensor reading.
        VisibilityHelper.setVisible(sensorTipView, false);
    }

    @Override
    protected void onDestroy() {
        // Cancelling both animators first stops their listeners from touching the views after
        // teardown.
        if (orientationListener != null) {
            orientationListener.disable();
        }
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
        if (alphaAnimator != null) {
            alphaAnimator.cancel();
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Routed through onBackClick, so the system back key asks for confirmation the same way
        // the cancel button does.
        onBackClick();
    }

    @Override
    protected void initView() {
        super.initView();
        completeView = getView(R.id.tv_custom_camera_complete);
        maskView = getView(R.id.view_mask);
        focusView = getView(R.id.focusImageView);
        previewImage = getView(R.id.riv_custom_camera_preview);
        indicatorNumView = getView(R.id.tv_indicator_num);
        sensorTipView = getView(R.id.tv_sensor_tip);
    }

    @Override
    protected void initListener() {
        super.initListener();
        completeView.setOnClickListener(this);
        previewImage.setOnClickListener(this);
        getView(R.id.tv_custom_camera_cancel).setOnClickListener(this);
        // A touch anywhere on the root asks for focus at the point where the finger lifts.
        // Returning true consumes every event, which is what lets ACTION_UP reach this listener
        // after ACTION_DOWN.
        getView(R.id.view_custom_camera_root).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.ACTION_UP == event.getActionMasked()) {
                    Point point = new Point((int) event.getX(), (int) event.getY());
                    focusAt(point);
                }
                return true;
            }
        });

        orientationListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int rotation) {
                // -1 is OrientationEventListener.ORIENTATION_UNKNOWN, reported for example when
                // the device lies flat; the views then keep their current rotation.
                if (rotation == -1) {
                    return;
                }

                // Map the device orientation to the rotation applied to the views
                int newRotation = 0;
                // Readings of 46 to 135 map to -90, 136 to 225 map to 180, and 226 to 315 map to
                // 90; anything above 315 or up to 45 maps to 0. For example, a reading of 100
                // turns the views by -90.
                if (rotation <= 315 && rotation > 45) {
                    if (rotation > 45 && rotation <= 135) {
                        newRotation = -90;
                    } else if (rotation > 135 && rotation <= 225) {
                        newRotation = 180;
                    } else if (rotation > 225 && rotation <= 315) {
                        newRotation = 90;
                    }
                }
                rotateViews(newRotation);
            }
        };
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        ((TextView) getView(R.id.tv_custom_camera_title)).setText(title);
        fileLocalPath = intent.getStringExtra("path");
        // A missing "mode" extra defaults to 2, so callers that pass none get preview mode.
        mode = intent.getIntExtra("mode", 2);

        if (isPreviewMode()) {
            completeView.setVisibility(View.INVISIBLE);
            previewImage.setVisibility(View.INVISIBLE);
        } else {
            completeView.setVisibility(View.VISIBLE);
            previewImage.setVisibility(View.VISIBLE);
            fileList = new ArrayList<>();
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        super.onClick(view);
        if (view.getId() == R.id.riv_custom_camera_preview) {
            if (!isPreviewMode() && fileList != null) {
                fileList.size();
            }
        } else if (view.getId() == R.id.tv_custom_camera_complete) {
            // In preview mode the complete button cancels, because a successful shot already
            // finishes with RESULT_OK; in collection mode it returns the list.
            finishWithResult(isPreviewMode() ? RESULT_CANCELED : RESULT_OK);

        } else if (view.getId() == R.id.tv_custom_camera_cancel) {
            onBackClick();
        }
    }

    @Override
    protected void onBackClick() {
        // Confirmation is asked only in collection mode with at least one shot; otherwise the
        // screen cancels straight away.
        if (!isPreviewMode() && fileList != null) {
            if (fileList.size() > 0) {
                showCancelConfirm();
                return;
            }
        }
        finishWithResult(RESULT_CANCELED);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK answer to REQUEST_CODE_PREVIEW changes state. A "list_info" list in the
        // data replaces fileList, a result without one clears the current list, and other results
        // are ignored.
        if (requestCode == REQUEST_CODE_PREVIEW) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    ArrayList<IFile> dataList = data.getParcelableArrayListExtra("list_info");
                    if (dataList != null) {
                        fileList = dataList;
                        refreshPreview();
                        return;
                    }
                }
                fileList.clear();
                refreshPreview();
            }
        }
    }

    @Override
    protected void onFocusStarted(Point point) {
        focusView.startFocus(point);
    }

    @Override
    protected void onAutoFocusResult(boolean success, Camera camera) {
        super.onAutoFocusResult(success, camera);
        if (success) {
            focusView.onFocusSuccess();
        } else {
            focusView.onFocusFailed();
        }
    }

    @Override
    public void onPictureTaken(final byte[] data, final Camera camera) {
        // As capture feedback, the mask is shown fully opaque and fades to transparent over 100
        // ms; any fade still running is cancelled first.
        VisibilityHelper.setVisible(maskView, true);
        maskView.setAlpha(1f);
        if (alphaAnimator != null) {
            alphaAnimator.cancel();
        }
        alphaAnimator = ViewCompat.animate(maskView).alpha(0f)
                .setDuration(100)
                .setListener(new ViewPropertyAnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(View view) {
                        VisibilityHelper.setVisible(maskView, false);
                        alphaAnimator = null;
                    }
                });
        alphaAnimator.start();

        // A 100 ms timer delivered on the main thread also hides the mask and clears
        // alphaAnimator, matching the fade length, so either path leaves the mask hidden.
        Observable.timer(100, TimeUnit.MILLISECONDS)
                .compose(RxTransformers.transformNewThreadToMain())
                .subscribe(new ManagedObserver<Long>(disposables) {
                    @Override
                    public void onComplete() {
                        VisibilityHelper.setVisible(maskView, false);
                        alphaAnimator = null;
                    }
                });
        // Preview is restarted at once, before the image is decoded or saved.
        isPreviewed = false;
        startPreview(mCamera);
        // Decoding, both rotations and the JPEG write run on a new thread; the saved path or the
        // failure comes back on the main thread.
        Observable.just(data).flatMap(new Function<byte[], ObservableSource<String>>() {
            @Override
            public ObservableSource<String> apply(byte[] bytes) throws Exception {
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                // The camera's own rotation is applied first, then the view rotation held in
                // orientation.
                bitmap = CameraHelper.getInstance().applyCameraRotation(CustomCameraActivity.this, mCameraId, bitmap);
                bitmap = BitmapUtils.rotateBitmap(bitmap, orientation, true);
                String path;
                // Preview mode writes to the caller's path, or to one generated once and kept in
                // fileLocalPath for the result. Collection mode writes a new timestamped file
                // under IMAGES_DIR for every shot.
                if (isPreviewMode()) {
                    if (TextUtils.isEmpty(fileLocalPath)) {
                        fileLocalPath = CameraConstants.StoragePaths.IMAGES_DIR + "/" + System.currentTimeMillis() + ".jpg";
                    }
                    path = fileLocalPath;
                } else {
                    path = CameraConstants.StoragePaths.IMAGES_DIR + "/" + System.currentTimeMillis() + ".jpg";
                }
                boolean ok = BitmapUtils.saveBitmap(bitmap, path, Bitmap.CompressFormat.JPEG, true);
                if (ok) {
                    return Observable.just(path);
                }
                return Observable.error(new RuntimeException("保存失败!"));
            }
        }).compose(RxTransformers.<String>transformNewThreadToMain())
                .subscribe(new ManagedObserver() {
                    @Override
                    public void onStart(SubscriptionManager container) {
                        super.onStart(container);
                        if (loadingDialog == null) {
                            loadingDialog = new LoadingDialog(CustomCameraActivity.this, "正在保存...");
                            loadingDialog.setCancelable(false);
                        }
                        if (!loadingDialog.isShowing()) {
                            loadingDialog.show();
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        String path = (String) o;
                        // Preview mode finishes at once with the saved path. Collection mode
                        // inserts the file at index 0, so the thumbnail shows the newest shot.
                        if (isPreviewMode()) {
                            finishWithResult(RESULT_OK);
                        } else {
                            SimpleProgressInfo file = new SimpleProgressInfo();
                            file.setFileLocalPath(path);
                            fileList.add(0, file);
                            refreshPreview();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // onComplete is called by hand because an Rx observer receives either
                        // onError or onComplete, never both, and the cleanup must also run after a
                        // failure.
                        ToastUtils.showError(throwable.getMessage());
                        onComplete();
                    }

                    @Override
                    public void onComplete() {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        // Cleanup after every save, whether it succeeded or failed, re-enables the
                        // capture button and restarts the sensor controller.
                        takeButton.setEnabled(true);
                        sensorController.restart();
                    }
                });
    }

    private void rotateViews(int newRotation) {
        // Readings that map to the current rotation do nothing, so an animation starts only on a
        // real change.
        if (orientation != newRotation) {
            if (rotateAnimator != null) {
                rotateAnimator.cancel();
                rotateAnimator = null;
            }
            // Only sensorTipView is animated, over 200 ms; its update listener copies the current
            // angle to the capture button and the thumbnail, so all three turn together.
            rotateAnimator = ViewCompat.animate(sensorTipView).rotation(newRotation).setDuration(200)
                    .setUpdateListener(new ViewPropertyAnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(View view) {
                            float currentRotation = view.getRotation();
                            takeButton.setRotation(currentRotation);
                            previewImage.setRotation(currentRotation);
                        }
                    });
            rotateAnimator.start();
            // The target angle is stored at once, so a picture taken mid-animation is already
            // rotated to the new orientation.
            orientation = newRotation;
        }
    }

    private void refreshPreview() {
        if (fileList != null) {
            // The count badge appears only with at least one shot. The thumbnail shows index 0,
            // the newest shot, or a placeholder icon when the list is empty; a null list leaves
            // the views untouched.
            VisibilityHelper.setVisible(indicatorNumView, fileList.size() > 0);
            if (fileList.size() > 0) {
                IFile file = fileList.get(0);
                ImageLoaderHelper.getLoader().load(this, file.getFileLocalPath(), previewImage, -1, true);
                indicatorNumView.setText(String.valueOf(fileList.size()));
            } else {
                previewImage.setImageResource(R.mipmap.icon_no_photos);
            }
        }
    }

    private void showCancelConfirm() {
        // The negative button discards the collected shots by cancelling the screen; the positive
        // button is given no listener.
        final CustomDialog dialog = new CustomDialog(this, false);
        dialog.setBodyHtml("取消后照片将不做保存");
        dialog.setNegativeButtonWithListener("继续取消", new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                dialog.dismiss();
                finishWithResult(RESULT_CANCELED);
            }
        });
        dialog.setPositiveButtonWithListener("返回", null);
        dialog.show();
    }

    /**
     * Takes Activity result codes; any value other than RESULT_CANCELED or RESULT_OK leaves the activity open.
     */
    private void finishWithResult(int resultCode) {
        if (resultCode == RESULT_CANCELED) {
            setResult(RESULT_CANCELED);
            finish();
        } else if (RESULT_OK == resultCode) {
            // Preview mode returns the mode and the saved path.
            if (isPreviewMode()) {
                Intent data = new Intent();
                data.putExtra("mode", mode);
                data.putExtra("path", fileLocalPath);
                setResult(RESULT_OK, data);
                finish();
            } else {
                // Reversing in place turns the newest-first list into capture order. For example,
                // shots A, B, C are stored as [C, B, A] and returned as [A, B, C].
                Collections.reverse(fileList);
                Intent data = new Intent();
                data.putExtra("mode", mode);
                data.putParcelableArrayListExtra("result", fileList);
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }

    private boolean isPreviewMode() {
        return mode == 2;
    }
}
