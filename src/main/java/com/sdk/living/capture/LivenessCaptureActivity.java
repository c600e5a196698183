/*
 * Runs a front-camera liveness check. The activity opens the camera at 640×480, shows the preview
 * in a TextureView and feeds each preview frame to a FaceProduction engine that is set up for one
 * action at a time from a fixed queue. The engine sends hints to onProcessingTips, which plays a
 * voice prompt and an animation, and one result per action to onAnti_Spoofing. That method counts
 * successes and failures, drops finished actions from the queue, and either schedules the next
 * attempt or ends the screen. Detection starts once the intro sound ends and the user taps the
 * begin button, and on success the saved photo's path is returned under the "path" extra.
 */
package com.sdk.living.capture;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.view.TextureView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.base.ui.base.AppBaseActivity;
import com.app.base.ui.dialog.CustomDialog;
import com.authenliveness.baihe.LivenessEngine;
import com.authenliveness.sdk.Anti_SpoofingResult;
import com.authenliveness.sdk.FaceEngineIntiParams;
import com.authenliveness.sdk.FaceEngineListener;
import com.authenliveness.sdk.FaceProduction;
import com.authenliveness.sdk.FaceProductionIndustory;
import com.common.library.appinfo.Logger;
import com.common.library.utils.BitmapUtils;
import com.common.library.utils.ToastUtils;
import com.sdk.living.R;
import com.sdk.living.liveness.LivenessConfig;
import com.sdk.living.liveness.SoundPlayer;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 拍照
 *
 */
@Route(path = "/living/capture")
public class LivenessCaptureActivity extends AppBaseActivity implements Camera.PreviewCallback, MediaRecorder.OnErrorListener
        , TextureView.SurfaceTextureListener, FaceEngineListener {
    /**
     * Sent as the single entry of the engine's time-controller array at each per-action init.
     */
    private static final int initTimeController = 10;//每个动作的时间控制参数
    private static final int faceRectWidthFactor = 4;
    /**
     * Detection precision passed to the engine with every per-action init.
     */
    private static final int initDegree = 3;//检测精度
    /**
     * Internal code passed to finish(int) when the queue is empty at a re-init; the engine never
     * reports it.
     */
    private static final int noMoreActionCode = 11100;

    private TextureView textureView = null;
    private Camera mCamera;
    private int mCameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
    /**
     * Passed to the engine as its camera type and never changed here.
     */
    private int cameraType = 0;//摄像头类型
    /**
     * Display size in pixels, read in initData and used by adjustPreviewLayout to scale the
     * preview.
     */
    private int screenWidth = -1;
    private int screenHeight = -1;
    private FaceProduction faceProduction;
    private AnimationDrawable animationDrawable;
    /**
     * Remaining action codes. Index 0 is the action currently set up in the engine, and it is
     * removed once it passes or fails three times in a row.
     */
    private ArrayList<Integer> actionQueue;
    /**
     * Set by the TextureView callbacks; startPreview does nothing until it is true.
     */
    private boolean surfaceReady = false;
    private ImageView stableHintView;//检测过程中的动作提示动图
    private TextView tipsText;//检测过程中底部显示动作提示文字
    private String savedImagePath = null;//活体检测成功后照片在本地保存的路径

    private ImageView beginButton;
    private static final int initDegreeDefault = 3;
    /**
     * Used twice: reaching this many successful actions ends the check with a saved photo, and an
     * action is dropped after this value plus one (three) consecutive failures.
     */
    private static final int maxActionFailures = 2;//检测成功的动作数上限；每个步骤最多失败此值加一次

    /**
     * While true, every preview frame goes to the engine's startAction. It is cleared when a
     * result arrives and set again by the begin button or by the fifth frame after
     * delayNextDetect.
     */
    private boolean detecting = false;
    private int failCount = 0;//每个步骤检测失败次数
    private int successCount = 0;//一共活体检测成功次数（一个步骤检测成功算一次）
    /**
     * Counts actions dropped after repeated failure; more than four ends the check.
     */
    private int actionFailCount;//活体检测一共失败的次数（一个步骤失败 + 1）
    /**
     * Counts 105 hints since the last failure. The first one is ignored, so the return-to-neutral
     * prompt plays only after an action hint.
     */
    private int tipsStep = 1;//105 提示的回调次数

    /**
     * Spare preview buffer: onPreviewFrame hands it back to the camera and keeps the newest frame
     * array for the next swap.
     */
    private byte[] frameBuffer = null;

    @Override
    protected int getContentViewResId() {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return R.layout.activity_liveness_capture;
    }

    @Override
    protected void initView() {
        super.initView();
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        textureView = (TextureView) this.findViewById(R.id.tv_texture_view);
        stableHintView = (ImageView) this.findViewById(R.id.iv_liveness_keep_stable);
        beginButton = (ImageView) this.findViewById(R.id.iv_begin_detect);
        tipsText = (TextView) this.findViewById(R.id.tv_bottom_tips);
    }

    @Override
    protected void initListener() {
        super.initListener();

        // The surface callbacks drive surfaceReady, so preview starts only once both the camera
        // and the texture exist.
        textureView.setSurfaceTextureListener(this);
        beginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping hides the button and lets frames reach the engine. The engine is still
                // set up for the first action by onPreviewFrame even before this tap.
                beginButton.setVisibility(View.GONE);
                detecting = true;
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();

        Point point = new Point(0, 0);
        this.getWindowManager().getDefaultDisplay().getSize(point);
        screenWidth = point.x;
        screenHeight = point.y;
        actionQueue = buildActionList();
    }

    @Override
    protected void onStart() {
        super.onStart();
        //活体检测引擎初始化
        faceProduction = createFaceProduction();
        // A new engine is created on each start and registered so its hints and results come back
        // to this activity.
        faceProduction.registListener(this);

        SoundPlayer.getInstance(this).playRawResource(R.raw.liveness_begin);
        // This one-shot listener shows the begin button when the intro sound ends, then removes
        // itself so later prompts on the same shared player do not show it again.
        SoundPlayer.getInstance(this).getMediaPlayer().setOnCompletionListener(
                new MediaPlayer.OnCompletionListener() {

                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        beginButton.setVisibility(View.VISIBLE);//开始声音结束，则开始检测按钮可见
                        SoundPlayer.getInstance(LivenessCaptureActivity.this).getMediaPlayer().setOnCompletionListener(null);

                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The camera is released in onPause, so each resume reopens it.
        if (mCamera == null) {
            mCamera = openCamera(mCameraId);//打开摄像头
        }
        // 打开失败时界面已在关闭
        if (mCamera == null) {
            // openCamera has already called finish() on failure, so there is nothing to set up.
            return;
        }
        // Parameters are applied first because adjustPreviewLayout reads the preview size back
        // from the camera.
        setCamera(mCamera);
        adjustPreviewLayout();

        // Frames are delivered only into buffers queued here. 640×480×3 bytes exceeds the 1.5
        // bytes per pixel that the default NV21 format needs at this size.
        mCamera.addCallbackBuffer(new byte[640 * 480 * 3]);
        mCamera.setPreviewCallbackWithBuffer(this);
        startPreview();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mCamera != null) {
            // The callback is cleared before release so no frame is delivered for a released
            // camera.
            mCamera.setPreviewCallback(null);
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping ends the attempt for good: detection halts, the engine listener is dropped and
        // the activity finishes, so no half-done check is resumed.
        detecting = false;
        faceProduction.unRegistListener(this);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Release also clears the singleton, so the next screen gets a new player.
        SoundPlayer.getInstance(this).release();
        // 调用引擎停止方法
        if (faceProduction != null) {
            // The engine is stopped before it is destroyed, and the field is nulled so a second
            // onDestroy pass skips it.
            faceProduction.stop();
            faceProduction.destroy();
            faceProduction = null;
        }
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
            animationDrawable = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {

        // Two arrays alternate. The previous spare goes back to the camera's queue while this
        // frame's array becomes the next spare, so the camera always has a buffer to fill while
        // data is read here.
        if (this.frameBuffer == null) {
            frameBuffer = new byte[640 * 480 * 3];
        }
        mCamera.addCallbackBuffer(frameBuffer);
        frameBuffer = data;

        // Reading the parameters per frame gives the actual preview size, normally the 640×480
        // requested in setCamera.
        Camera.Size previewSize = camera.getParameters().getPreviewSize();
        int width = previewSize.width;
        int height = previewSize.height;

        // controller counts frames since the last reset and hits 5 once per reset (at start and
        // after each delayNextDetect). That is when the engine is re-initialized for the queue
        // head.
        controller++;
        if (controller == 5) {//每隔5帧初始化一次当前动作的检测
            // Only a delayed restart resumes detection here; the first run waits for the begin
            // button instead.
            if (canStartDetect)
                detecting = true;
            canStartDetect = false;
            if (actionQueue.size() > 0) {

                // Sets up the engine for just the action at index 0 and primes it with this frame.
                faceProduction.init(this, buildEngineParams(actionQueue.get(0), initDegree, initTimeController, height, width, cameraType));
                faceProduction.prepare(data, height, width);
            } else {//指定动作已全部检测完，停止检测
                // An empty queue ends the check through noMoreActionCode, which shows the failure
                // dialog.
                detecting = false;
                stopPreview();
                finish(noMoreActionCode);

            }
        }

        // Frames keep flowing to the engine until onAnti_Spoofing clears detecting.
        if (detecting) {
            faceProduction.startAction(data, height, width);
        }
    }

    private int controller = 0;//帧计数

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Whichever of this callback and onResume comes last is the one that actually starts the
        // preview.
        surfaceReady = true;
        startPreview();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        surfaceReady = false;
        // Returning false leaves releasing the SurfaceTexture to the app, per the TextureView
        // contract.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    /**
     * Set by delayNextDetect so the next re-init at frame 5 also turns detecting back on.
     */
    private boolean canStartDetect = false;

    /**
     * SDK 每个动作检测结束后的回调
     *
     * @param resultBean 检测的结果参数，110 为活体检测成功
     */
    @Override
    public void onAnti_Spoofing(Anti_SpoofingResult resultBean) {

        // Keys are captured frames and values their landmark results. Only the last key the
        // HashMap yields is kept as the photo, and HashMap order is unspecified.
        HashMap<Bitmap, LivenessEngine.LandMarkResult> result =
                (HashMap<Bitmap, LivenessEngine.LandMarkResult>) resultBean.getImageMap();

        Bitmap tempBitmap = null;
        for (Bitmap bitmap : result.keySet()) {
            tempBitmap = bitmap;

            LivenessEngine.LandMarkResult landMarkResult = result.get(bitmap);
            log("tempResult.score : " + landMarkResult.score);
        }

        // Each result ends the current attempt: the engine is stopped and frames stop reaching it
        // until the next re-init.
        detecting = false;
        faceProduction.stop();
        // 110 is the engine's success code.
        if (resultBean.getTipsCode() == 110) {
            successCount += 1;
            failCount = 0;

            // The passed action leaves the queue, so the next re-init moves on to the following
            // action.
            actionQueue.remove(0);
            //成功次数达到上限或动作已全部完成时，保存最后一组的照片
            if (successCount >= maxActionFailures || actionQueue.size() <= 0) {
                // Example with a full queue: the first pass makes successCount 1 and continues.
                // The second makes it 2, which meets the limit, so the photo from this second
                // result is saved.
                stopPreview();
                tipsText.setText(getString(R.string.scan_pass));
                savedImagePath = LivenessConfig.PathConfig.imageDirectory + System.currentTimeMillis() + ".jpg";
                if (BitmapUtils.saveBitmap(tempBitmap, savedImagePath,
                        Bitmap.CompressFormat.JPEG, true)) {
                    finish(110);
                } else {
                    // If saving fails, the count is rolled back so the next success tries to save
                    // again, and the preview restarts for that attempt.
                    successCount -= 1;
                    startPreview();
                    delayNextDetect(500);
                }
            } else {
                log("认证成功");
                delayNextDetect(500);
            }
        } else {
            // failCount counts consecutive failures of the current action and is reset by any
            // success or dropped action.
            failCount += 1;
            tipsStep = 1;//重置 105 提示的回调次数
            //该动作连续失败三次则检测下一个动作，否则该动作继续检测
            if (failCount >= maxActionFailures + 1) {
                log("该动作检测失败 code : " + resultBean.getTipsCode());
                tipsText.setText("该动作检测失败");
                if (actionQueue.size() > 0) {
                    // Each dropped action that still leaves others queued resets failCount and
                    // adds one to actionFailCount. If the last queued action fails, the check ends
                    // through the else branch instead.
                    actionQueue.remove(0);
                    if (actionQueue.size() > 0) {
                        failCount = 0;
                        actionFailCount += 1;
                        //活体检测一共失败的次数大于此值，则结束检测
                        if (actionFailCount > 4) {
                            finish(resultBean.getTipsCode());
                        }
                        tipsText.setText("下一个动作");
                    } else {
                        finish(resultBean.getTipsCode());//最后一个动作也失败了
                    }
                } else {
                    finish(resultBean.getTipsCode());
                }
            } else {
                tipsText.setText("请重试");//提示重试
                log("重试");
            }
            // The retry, of the same action or the next one, is re-initialized at the fifth frame
            // after this 500 ms delay.
            delayNextDetect(500);//500ms后再次继续检测
        }
    }

    @Override
    public void onProcessingTips(int code) {

        // Codes 112 to 116 are action hints. Each plays its voice prompt and posts a switch to the
        // matching animated drawable onto the UI thread.
        if (code == 115) {
            SoundPlayer.getInstance(this).playRawResource(R.raw.liveness_detection_mouth_open);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    stableHintView.setImageResource(R.drawable.zt_open_huoti_openmouth);
                    tipsText.setText("张嘴");//提示张嘴
                    // The running animation is kept so onDestroy can stop it.
                    animationDrawable = (AnimationDrawable) stableHintView.getDrawable();
                    animationDrawable.start();
                }
            });
        } else if (code == 116) {
            SoundPlayer.getInstance(this).playRawResource(R.raw.liveness_detection_eye_blink);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    stableHintView.setImageResource(R.drawable.zt_open_huoti_blink);
                    tipsText.setText("眨眼");//提示眨眼
                    animationDrawable = (AnimationDrawable) stableHintView.getDrawable();
                    animationDrawable.start();
                }
            });
        } else if (code == 112) {
            SoundPlayer.getInstance(this).playRawResource(R.raw.liveness_detection_pitch_up);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    stableHintView.setImageResource(R.drawable.zt_open_huoti_highhead);
                    tipsText.setText("仰头");//提示抬头
                    animationDrawable = (AnimationDrawable) stableHintView.getDrawable();
                    animationDrawable.start();
                }
            });
        } else if (code == 114) {
            SoundPlayer.getInstance(this).playRawResource(R.raw.liveness_detection_yaw_right);//向右偏头
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    stableHintView.setImageResource(R.drawable.zt_open_huoti_righthead);
                    tipsText.setText("向右转头");
                    animationDrawable = (AnimationDrawable) stableHintView.getDrawable();
                    animationDrawable.start();
                }
            });
        } else if (code == 113) {
            SoundPlayer.getInstance(this).playRawResource(R.raw.liveness_detection_yaw_left);//向左偏头
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    stableHintView.setImageResource(R.drawable.zt_open_huoti_lefthead);
                    tipsText.setText("向左转头");
                    animationDrawable = (AnimationDrawable) stableHintView.getDrawable();
                    animationDrawable.start();
                }
            });
        } else if (code == 105) {
            // 105 follows each action. The first one after a reset is skipped; later ones show the
            // neutral image and play the next-step prompt.
            if (tipsStep > 1) {//第一次105不更新界面
                stableHintView.setImageResource(R.drawable.zt_open_huoti);
                tipsText.setText("还原");//提示还原
                log("还原");
                SoundPlayer.getInstance(this).playRawResource(R.raw.liveness_next_step);
            }
            tipsStep += 1;
        }
    }

    /**
     * Actions are tried in this fixed order, and onAnti_Spoofing removes the head each time one is
     * passed or dropped.
     */
    private ArrayList<Integer> buildActionList() {
        ArrayList<Integer> actions = new ArrayList<>(5);
        actions.add(115);//张嘴
        actions.add(116);//眨眼
        actions.add(113);//向左转头
        actions.add(114);//向右转头
        actions.add(112);//抬头
        return actions;
    }

    /**
     * 创建活体检测引擎
     */
    private FaceProduction createFaceProduction() {
        return FaceProductionIndustory.createFaceProduction(1);
    }

    /**
     * 创建 FaceEngineIntiParams 对象，同时设置参数值
     */
    private FaceEngineIntiParams buildEngineParams(int action, int degree, int timeController, int width, int height, int type) {
        // Builds settings for a single action. The five model streams are opened from raw
        // resources on every call, so once per action re-init.
        FaceEngineIntiParams params = new FaceEngineIntiParams();
        params.setKey("authen");
        //设置精度
        params.setDegree(degree);
        //时间控制参数
        int[] timeControllers = new int[1];
        timeControllers[0] = timeController;
        params.setTimeController(timeControllers);
        //模型文件载入，存储在java的InputStream中;

        InputStream[] detectModels = new InputStream[5];
        detectModels[0] = getResources().openRawResource(R.raw.authen_detect100);
        detectModels[1] = getResources().openRawResource(R.raw.lm);
        detectModels[2] = getResources().openRawResource(R.raw.authen_blink100);
        detectModels[3] = getResources().openRawResource(R.raw.authen_mouth101);
        detectModels[4] = getResources().openRawResource(R.raw.authen_nose100);
        params.setModelInput(detectModels);

        //相机的采集数据的宽高
        params.setWidth(width);
        params.setHeight(height);
        //传入要检测的动作
        List<Integer> actionList = new ArrayList<>(1);
        actionList.add(action);
        params.setActionList(actionList);

        // The face region spans the whole frame: left, top, right and bottom are 0, 0, width,
        // height.
        float[] faceRect = new float[4];
        faceRect[0] = 0;
        faceRect[1] = 0;
        faceRect[2] = width;
        faceRect[3] = height;
        params.setFaceRect(faceRect);
        params.setCameraType(type);
        return params;
    }

    /**
     * 打开相机
     */
    protected Camera openCamera(int cameraType) {
        try {
            // Any failure, such as the camera being held by another app, shows a toast, finishes
            // the screen and returns null, which onResume checks.
            return Camera.open(cameraType);
        } catch (Exception e) {//打开相机失败则退出界面
            toast("打开相机出错");
            finish();
            return null;
        }
    }

    /**
     * 设置摄像头参数
     *
     * @param camera 摄像头
     */
    private void setCamera(Camera camera) {
        Camera.Parameters params = camera.getParameters();
        //设置预览尺寸 640X480
        params.setPreviewSize(640, 480);
        // A 90-degree display rotation shows the landscape sensor image upright in portrait, which
        // is why adjustPreviewLayout swaps width and height.
        camera.setDisplayOrientation(90);
        camera.setParameters(params);
    }

    private void adjustPreviewLayout() {
        // textureView 的宽高
        Camera.Size previewSize = mCamera.getParameters().getPreviewSize();
        // Worked example: a 1080×1920 screen with a 640×480 preview gives scales 1080/480 = 2.25
        // and 1920/640 = 3.0. The smaller, 2.25, yields a view 1080 wide and 1440 high that fits
        // the screen without cropping.
        float scaleHeight = 1.0f * screenWidth / previewSize.height;
        float scaleWidth = 1.0f * screenHeight / previewSize.width;

        float scale = Math.min(scaleHeight, scaleWidth);
        int trueHeight = (int) (previewSize.height * scale);
        int trueWidth = (int) (previewSize.width * scale);

        // The rotated preview's height becomes the view width, and its width becomes the view
        // height.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(trueHeight, trueWidth);
        textureView.setLayoutParams(params);
    }

    private void startPreview() {
        // Returns quietly until both conditions hold; the other of onResume and
        // onSurfaceTextureAvailable will call again.
        if (mCamera == null || !surfaceReady) {
            return;
        }
        try {
            mCamera.setPreviewTexture(textureView.getSurfaceTexture());
            mCamera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void stopPreview() {
        try {
            if (mCamera != null) {
                // The null check and catch let this run even when the camera is already gone, for
                // example after onPause.
                mCamera.stopPreview();
            }
        } catch (Exception pE) {
            pE.printStackTrace();
        }
    }

    @Override
    public void onError(MediaRecorder mr, int what, int extra) {

    }

    @Override
    public void onSlipde(float percent) {

    }

    /**
     * 延时再次启动活体检测（认证成功和失败重试）
     *
     * @param delayMilSec 延时
     */
    private void delayNextDetect(long delayMilSec) {
        // Posted to the tips view so it runs on the main thread. After the delay the frame counter
        // restarts, so the fifth frame that follows re-initializes the engine for the queue head
        // and resumes detecting.
        tipsText.postDelayed(new Runnable() {
            @Override
            public void run() {
                canStartDetect = true;//下一次初始化检测时再开始检测
                controller = 0;
            }
        }, delayMilSec);

    }

    /**
     * Maps a code to an outcome. 110 returns the saved photo path with RESULT_OK and closes;
     * noMoreActionCode hides the tips and shows the failure dialog.
     */
    private void finish(int resultCode) {
        if (resultCode == 110) {//成功
            log("认证成功" + " : " + savedImagePath);
            Intent data = new Intent();
            data.putExtra("path", savedImagePath);
            this.setResult(RESULT_OK, data);
            finish();
        } else if (resultCode == 100) {

        } else if (resultCode == 101) {
        } else if (resultCode == 102) {
        } else if (resultCode == 103) {
        } else if (resultCode == 109) {
        } else if (resultCode == 108) {
        } else if (resultCode == 107) {
        } else if (resultCode == noMoreActionCode) {
            log("has no more action");
            tipsText.setVisibility(View.INVISIBLE);
            showFailDialog();
        }
    }

    private void log(String str) {
        Logger.info("living", str);
    }

    private void toast(String str) {
        ToastUtils.show(str);
    }

    private void showFailDialog() {
        CustomDialog dialog = new CustomDialog(this);
        // The dialog is made non-cancelable, and its button both dismisses it and closes the
        // activity.
        dialog.setCancelableWithListener(false, null);
        dialog.setBodyHtml("识别失败");
        dialog.setGotItButton(v -> {
                    dialog.dismiss();
                    finish();
                })
                .show();
    }
}
