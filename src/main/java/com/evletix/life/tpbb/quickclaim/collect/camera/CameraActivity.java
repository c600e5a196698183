/*
 * Captures photos of one image type with the back camera, locked to portrait. A photo can only be
 * taken while the device is level: the take button is shown only then, and a rotating tip is shown
 * otherwise. Each shot is rotated for the camera sensor and the device's quadrant, saved as a JPEG
 * off the main thread, and then handled by mode. Mode 2 returns that single path at once. Any
 * other mode adds it to a newest-first list with a thumbnail, which PreviewPhotoActivity can edit
 * through request 2222, and returns the list oldest-first when the complete button is tapped.
 */
package com.evletix.life.tpbb.quickclaim.collect.camera;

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
import com.app.base.camera.CameraHelper;
import com.app.base.camera.OrientationSensorHelper;
import com.app.base.camera.SimpleCameraActivity;
import com.app.base.camera.widgets.FocusImageView;
import com.app.base.image.ImageLoaderHelper;
import com.app.base.util.VisibilityHelper;
import com.app.base.ui.dialog.CustomDialog;
import com.app.base.ui.dialog.LoadingDialog;
import com.evletix.life.tpbb.quickclaim.R;
import com.evletix.life.tpbb.quickclaim.data.bean.ImageInfo;
import com.evletix.life.tpbb.quickclaim.data.bean.ImageType;
import com.evletix.life.tpbb.quickclaim.data.constant.ClaimConstants;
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

@Route(path = "/camera/material")
public class CameraActivity extends SimpleCameraActivity {
  /**
   * Compared against the absolute pitch and roll from orientationHelper; the device counts as
   * level only when both stay within it.
   */
  private final float tiltThreshold = 0.17f;
  private boolean isLevel = false;
  private TextView tvCancel;
  /**
   * Read from the "mode" extra in initData with default 1; only the value 2 gets separate
   * handling.
   */
  private int mode = 1;
  private final int maxImageSize = 1024;
  @Override protected int getContentViewResId() {
    return R.layout.activity_material_camera;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    // Both are set before super.onCreate, so the back camera id and the portrait lock are already
    // in place when the superclass code runs.
    mCameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    super.onCreate(savedInstanceState);
  }

  private RoundedImageView previewImage;
  private TextView completeButton;
  private FocusImageView focusImageView;
  private TextView tvType;
  private TextView indicatorNum;
  private TextView sensorTip;

  @Override protected int getScreenWidth() {
    return 1280;
  }

  @Override protected int getScreenHeight() {
    return 720;
  }

  @Override protected void initView() {
    super.initView();
    previewImage = getView(R.id.riv_preview);
    tvType = getView(R.id.tv_type);
    sensorTip = getView(R.id.tv_sensor_tip);
    completeButton = getView(R.id.tv_complete);
    tvCancel = getView(R.id.tv_cancel);
    focusImageView = getView(R.id.focusImageView);
    indicatorNum = getView(R.id.tv_indicator_num);
  }

  @Override protected void initListener() {
    super.initListener();
    previewImage.setOnClickListener(this);
    completeButton.setOnClickListener(this);
    tvCancel.setOnClickListener(this);
    orientationHelper = new OrientationSensorHelper(this);
    orientationListener = new OrientationEventListener(this) {
      @Override public void onOrientationChanged(int orientation) {
        if (orientation == ORIENTATION_UNKNOWN) return;
        // Buckets the sensor angle into four quadrants that become the rotation used for the UI
        // and the saved bitmap. For example, 30 or 340 gives 0, 100 gives -90, 200 gives 180 and
        // 300 gives 90.
        if (orientation > 315 || orientation <= 45) {
          orientation = 0;
        } else if (orientation > 45 && orientation <= 135) {
          orientation = -90;
        } else if (orientation > 135 && orientation <= 225) {
          orientation = 180;
        } else if (orientation > 225 && orientation <= 315) {
          orientation = 90;
        }
        CameraActivity.this.onOrientationChanged(orientation);
      }
    };

    // Releasing a touch anywhere on the preview surface focuses at that point. Returning true for
    // ACTION_DOWN is what lets the later ACTION_UP reach this listener.
    getView(R.id.surface_container).setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
          case MotionEvent.ACTION_DOWN:
            break;
          case MotionEvent.ACTION_UP: {
            focusAt(new Point((int) event.getX(), (int) event.getY()));
            break;
          }
        }

        return true;
      }
    });
  }

  private ArrayList<ImageInfo> photos;

  private ImageType imageType;
  private String filePath;

  @Override protected void initData() {
    super.initData();
    photos = new ArrayList<>();
    imageType = getIntent().getParcelableExtra("type");
    // Without an image type the screen shows a toast and closes; the return skips the code below,
    // which would otherwise dereference imageType.
    if (imageType == null) {
      ToastUtils.showToast("确定图片种类");
      finish();
      return;
    }
    tvType.setText(imageType.getDatumName());
    // An optional target path, used only in mode 2. If it is empty, a timestamped name is
    // generated when the picture is saved.
    filePath = getIntent().getStringExtra("path");
    mode = getIntent().getIntExtra("mode", 1);
  }

  private ViewPropertyAnimatorCompat rotationAnimator;
  private int orientation;

  private void onOrientationChanged(int orientation) {
    // Acts only when the quadrant changes. Any running animation is cancelled first so two
    // animators never compete. The update listener copies sensorTip's in-flight rotation onto the
    // take button and the preview thumbnail, so all three turn together over 200 ms.
    if (this.orientation != orientation) {
      if (null != rotationAnimator) {
        rotationAnimator.cancel();
        rotationAnimator = null;
      }
      rotationAnimator = ViewCompat.animate(sensorTip)
          .rotation(orientation)
          .setDuration(200);
      rotationAnimator.setUpdateListener(new ViewPropertyAnimatorUpdateListener() {
        @Override public void onAnimationUpdate(View view) {
          float rotation = view.getRotation();
          takeButton.setRotation(rotation);
          previewImage.setRotation(rotation);
        }
      });
      rotationAnimator.start();
      // The stored quadrant is also read later by saveBitmap to rotate the captured image.
      this.orientation = orientation;
    }
  }

  @Override protected void onFocusStarted(Point point) {
    focusImageView.startFocus(point);
  }

  @Override protected void onAutoFocusResult(boolean success, Camera camera) {
    super.onAutoFocusResult(success, camera);
    if (success) {
      focusImageView.onFocusSuccess();
    } else {
      focusImageView.onFocusFailed();
    }
  }

  private OrientationEventListener orientationListener;

  @Override protected void onDestroy() {
    super.onDestroy();
    orientationListener.disable();
    if (rotationAnimator != null) rotationAnimator.cancel();
    if (alphaAnimator != null) alphaAnimator.cancel();
    if (loadingDialog != null) loadingDialog.dismiss();
  }

  @SensorsDataInstrumented @Override public void onClick(View v) {
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
    super.onClick(v);
    if (v.getId() == R.id.riv_preview) {
      // The preview opens only when at least one photo exists. Its result comes back through
      // onActivityResult under request code 2222.
      if (photos.size() > 0) {
        Intent intent = new Intent(this, PreviewPhotoActivity.class);
        intent.putParcelableArrayListExtra("info", photos);
        startActivityForResult(intent, 2222);
      }
    } else if (v.getId() == R.id.tv_complete) {
      submitResult();
    } else if (v.getId() == R.id.tv_cancel) {
      onBackClick();
    }
  }

  private OrientationSensorHelper orientationHelper;

  @Override protected void onResume() {
    super.onResume();
    orientationHelper.startListening(new OrientationSensorHelper.OrientationListener() {
      @Override public void onOrientationChanged(float pitch, float roll, float azimuth) {
        // Level means both |pitch| and |roll| are at most tiltThreshold. For example, pitch 0.1
        // with roll 0.2 is not level, so the tip is shown and the take button is hidden.
        isLevel = !(Math.abs(pitch) > tiltThreshold) && !(Math.abs(roll) > tiltThreshold);
        VisibilityHelper.setVisible(sensorTip, !isLevel);
        VisibilityHelper.setVisible(takeButton, isLevel);
      }
    });
    // The orientation listener is enabled only when the device can report orientation; otherwise
    // the quadrant stays at its last value.
    if (orientationListener.canDetectOrientation()) {
      orientationListener.enable();
    } else {
      orientationListener.disable();
    }
  }

  @Override protected void onPause() {
    super.onPause();
    // Both sensor sources are stopped while paused, and the tilt tip is hidden until onResume
    // restarts them.
    orientationHelper.stop();
    orientationListener.disable();
    VisibilityHelper.setVisible(sensorTip, false);
  }

  ViewPropertyAnimatorCompat alphaAnimator;

  @Override public void onPictureTaken(byte[] bytes, Camera camera) {
    // Capture flash: the mask is shown at full opacity and faded to 0 over 100 ms. A 100 ms timer
    // on the main thread also hides it and clears alphaAnimator.
    VisibilityHelper.setVisible(getView(R.id.view_mask), true);
    getView(R.id.view_mask).setAlpha(1);
    if (alphaAnimator != null) alphaAnimator.cancel();
    alphaAnimator = ViewCompat.animate(getView(R.id.view_mask));
    alphaAnimator.alpha(0).setDuration(100).setListener(new ViewPropertyAnimatorListenerAdapter() {
      @Override public void onAnimationEnd(View view) {
        VisibilityHelper.setVisible(getView(R.id.view_mask), false);
        alphaAnimator = null;
      }
    });
    alphaAnimator.start();
    Observable.timer(100, TimeUnit.MILLISECONDS).compose(RxTransformers.transformNewThreadToMain())
        .subscribe(new ManagedObserver<Long>(disposables) {
          @Override public void onComplete() {
            VisibilityHelper.setVisible(getView(R.id.view_mask), false);
            alphaAnimator = null;
          }
        });
    // The preview restarts right away, so the camera view resumes while the previous shot is still
    // being saved.
    isPreviewed = false;
    startPreview(mCamera);
    // The captured bytes are decoded, rotated and written on a new thread; the result and errors
    // are delivered on the main thread through the observer below.
    Observable.just(bytes)
        .flatMap(new Function() {
          @Override public Object apply(Object o) throws Exception {
            return saveBitmap((byte[]) o);
          }

          public ObservableSource<String> saveBitmap(byte[] bytes) throws Exception {
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            Bitmap cameraBitmap =
                CameraHelper.getInstance().applyCameraRotation(CameraActivity.this, mCameraId, bitmap);
            // Rotation is applied in two stages, first the camera-sensor correction and then the
            // device quadrant. For example, a shot taken in quadrant 90 is turned a further 90
            // degrees.
            Bitmap source = BitmapUtils.rotateBitmap(cameraBitmap, orientation, true);
            // Mode 2 writes to the caller's path, or to a fresh timestamped file under IMAGE_DIR
            // if none was given. Other modes always use a new timestamped file, so each capture
            // keeps its own image.
            if (mode == 2) {
              if (TextUtils.isEmpty(filePath)) {
                filePath = ClaimConstants.ImagePaths.IMAGE_DIR
                    + "/"
                    + System.currentTimeMillis()
                    + ".jpg";
              }
              boolean result = BitmapUtils.saveToFile(source, filePath, Bitmap.CompressFormat.JPEG, true);
              if (result) {
                return Observable.just(filePath);
              }
              // A failed write becomes an error, so onError shows its message and then runs the
              // same cleanup as onComplete.
              return Observable.error(new RuntimeException("保存失败!"));
            }

            String path = ClaimConstants.ImagePaths.IMAGE_DIR
                + "/"
                + System.currentTimeMillis()
                + ".jpg";
            boolean result = BitmapUtils.saveToFile(source, path, Bitmap.CompressFormat.JPEG, true);
            if (result) {
              return Observable.just(path);
            }
            return Observable.error(new RuntimeException("保存失败!"));
          }
        })
        .compose(RxTransformers.transformNewThreadToMain())
        .subscribe(new ManagedObserver() {
          @Override public void onNext(Object o) {
            handleSavedPath((String) o);
          }

          // The loading dialog is created once, made non-cancelable, and reused for later shots;
          // it is shown only if it is not already visible.
          @Override public void onStart(SubscriptionManager manager) {
            super.onStart(manager);
            if (loadingDialog == null) {
              loadingDialog = new LoadingDialog(CameraActivity.this, "正在保存...");
              loadingDialog.setCancelable(false);
            }
            if (!loadingDialog.isShowing()) {
              loadingDialog.show();
            }
          }

          public void handleSavedPath(String path) {
            // In mode 2 the single path is returned with the mode and type, and the screen closes.
            // Otherwise the photo is inserted at index 0, so the list stays newest-first and the
            // thumbnail shows the latest shot.
            if (mode == 2) {
              Intent intent = new Intent();
              intent.putExtra("mode", mode);
              intent.putExtra("type", imageType);
              intent.putExtra("path", path);
              setResult(RESULT_OK, intent);
              finish();
            } else {
              photos.add(0, new ImageInfo(imageType, path));
              refreshPreview();
            }
          }

          @Override public void onError(Throwable e) {
            ToastUtils.showErrorToast(e.getMessage());
            // onError calls onComplete itself, so the dialog is dismissed, the take button is
            // re-enabled and sensorController is restarted on failure as well.
            onComplete();
          }

          @Override public void onComplete() {
            loadingDialog.dismiss();
            takeButton.setEnabled(true);
            sensorController.restart();
          }
        });
  }

  private void refreshPreview() {
    // The count badge appears only when photos exist. The thumbnail shows photos.get(0), the
    // newest one, and an empty list shows the placeholder icon.
    VisibilityHelper.setVisible(indicatorNum, photos.size() > 0);
    if (photos.size() > 0) {
      ImageInfo imageInfo = photos.get(0);
      ImageLoaderHelper.getLoader().load(this, imageInfo.getPath(), previewImage, -1.0F, true);
      indicatorNum.setText(String.valueOf(photos.size()));
    } else {
      previewImage.setImageResource(R.mipmap.icon_no_photos);
    }
  }
  @Override protected void onBackClick() {
    // When photos exist, cancelling asks for confirmation. The negative button discards everything
    // with RESULT_CANCELED, and the positive button only closes the dialog. With no photos, the
    // screen cancels immediately.
    if (photos.size() > 0) {
      final CustomDialog dialog = new CustomDialog(this, false);
      dialog.setBodyHtml("取消后照片将不做保存");
      dialog.setNegativeButtonWithListener("继续取消", new View.OnClickListener() {
        @SensorsDataInstrumented @Override public void onClick(View v) {
          SensorsDataAutoTrackHelper.trackViewOnClick(v);
          dialog.dismiss();
          setResult(RESULT_CANCELED);
          finish();
        }
      });
      dialog.setPositiveButtonWithListener("返回", new View.OnClickListener() {
        @SensorsDataInstrumented @Override public void onClick(View v) {
          SensorsDataAutoTrackHelper.trackViewOnClick(v);
          dialog.dismiss();
        }
      });
      dialog.show();
    } else {
      setResult(RESULT_CANCELED);
      finish();
    }
  }
  
  LoadingDialog loadingDialog;

  private void submitResult() {
    // In mode 2, completing without a saved shot returns RESULT_CANCELED. Otherwise the list is
    // reversed in place to oldest-first: captures A, B, C are held as [C, B, A] and returned as
    // [A, B, C] under "result".
    if (mode == 2) {
      setResult(RESULT_CANCELED);
      finish();
    } else {
      Intent intent = new Intent();
      intent.putExtra("mode", mode);
      intent.putExtra("type", imageType);
      Collections.reverse(photos);
      intent.putParcelableArrayListExtra("result", photos);
      setResult(RESULT_OK, intent);
      finish();
    }
  }

  /**
   * The hardware back key goes through the same confirmation as the cancel button.
   */
  @Override public void onBackPressed() {
    onBackClick();
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // RESULT_OK with no data means PreviewPhotoActivity deleted its last photo, so the list is
    // cleared. Otherwise the returned list replaces the local one, and a missing "info" list keeps
    // the current one.
    if (requestCode == 2222 && resultCode == RESULT_OK) {
      if (data == null) {
        photos.clear();
      } else {
        ArrayList<ImageInfo> result = data.getParcelableArrayListExtra("info");
        if (result != null) photos = result;
      }
      refreshPreview();
    }
  }
}
