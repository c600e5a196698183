/*
 * Runs a full-screen camera scan of a bank card. Every second preview frame goes to the
 * recognizer, and its four edge flags light the viewfinder sides. A fully framed, error-free read
 * crops the region of interest to a JPEG and returns the number, expiry, bank details and file
 * path as the activity result. A manual path instead stops periodic autofocus, focuses, shoots,
 * saves the last preview frame as a JPEG and returns it with crop coordinates and success false.
 * The lifecycle callbacks, surface callbacks and handler share camera, parameters,
 * preWidth/preHeight, the ROI fields and tackData, so initCamera must run before frames, the flash
 * toggle or manual capture are used.
 */
package com.kernal.bankcard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.hardware.Camera.AutoFocusCallback;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.PreviewCallback;
import android.hardware.Camera.ShutterCallback;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.kernal.utils.CameraSetting;
import com.kernal.utils.Utils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import kernal.bankcard.android.BankCardAPI;

/**
 * Acts as its own preview callback and surface callback, so preview frames arrive in
 * onPreviewFrame and surface events drive initCamera, the layout pass and camera release.
 */
public class CameraActivity extends Activity implements PreviewCallback, SurfaceHolder.Callback {

    private SurfaceView surfaceView;

    // Camera相关类
    private SurfaceHolder surfaceHolder;
    /**
     * Single camera instance, where null means closed. startCamera opens one only when this is
     * null, and CloseCamera stores what CameraSetting.closeCamera returns, so every use checks for
     * null first.
     */
    private Camera camera;
    /**
     * Bitmap built in onPictureTaken from the last preview frame; onPause and onRestart recycle it
     * and set it to null.
     */
    private Bitmap bitmap;

    /**
     * Set once the ROI has been computed and passed to WTSetROI. Nothing clears it, so initCamera
     * calls after a pause keep the first ROI and the left/top/right/bottom fields.
     */
    private boolean isROI = false;

    /**
     * Read from the launching intent, passed to the recognizer on every processed frame, and
     * echoed back in every result intent.
     */
    private String devcode;
    private com.kernal.bankcard.BankCardRecogUtils br;
    /**
     * 检测相机聚焦Timer
     */
    private Timer time;

    /**
     * 相机聚焦TimerTask
     */
    private TimerTask timer;

    /**
     * 摄像机预览帧的大小
     */
    private int preWidth;
    /**
     * Preview size chosen by CameraSetting.getCameraPreParameters in initCamera. It is the
     * coordinate space for the ROI, the JPEG crop and the manual-photo crop scaling.
     */
    private int preHeight;
    /**
     * Latest raw preview frame from onPreviewFrame. onPictureTaken converts this instead of the
     * JPEG data, then clears it; while it is null, bitmap keeps its previous value.
     */
    private byte[] tackData;

    /**
     * 界面中的相机页面的宽和高
     */
    public int surfaceWidth;
    public int surfaceHeight;

    /**
     * 手机屏幕的宽和高
     */
    public int srcWidth;
    /**
     * Screen size copied from CameraSetting in onCreate; all layout sizes and the 4:3 checks
     * derive from it.
     */
    public int srcHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //横屏显示
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        //隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //保持屏幕常亮
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON ,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Layout and view ids are resolved by name with getIdentifier, so these resource names
        // must exist in the running app's package.
        setContentView(getResources().getIdentifier("activity_bank_camera","layout",getPackageName()));
        // 初始化识别工具类
        br = new com.kernal.bankcard.BankCardRecogUtils(getApplicationContext());
        //隐藏虚拟按键
        CameraSetting.hiddenVirtualButtons(getWindow().getDecorView());

        //获取屏幕的宽和高
        CameraSetting.setScreenSize(CameraActivity.this);
        srcWidth = CameraSetting.srcWidth;
        srcHeight = CameraSetting.srcHeight;
        // devcode and sn come from the caller's intent and are null when the extra is absent.
        Intent intent= getIntent();
        devcode = intent.getStringExtra("devcode");
        sn = intent.getStringExtra("sn");
        //图片保存路径
        PATH = getFilesDir().getAbsolutePath() + "/bankcard/images/";
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Views are bound on every start. Registering this activity on the holder makes surface
        // creation and size changes trigger initCamera and the layout pass.
        surfaceView = (SurfaceView) findViewById(getResources().getIdentifier("surfaceViwe", "id", getPackageName()));
        help_word = (ImageView) findViewById(getResources().getIdentifier("help_word", "id", getPackageName()));
        back = (ImageButton) findViewById(getResources().getIdentifier("back_camera", "id", getPackageName()));
        flash = (ImageButton) findViewById(getResources().getIdentifier("flash_camera", "id", getPackageName()));
        imbtn_takepic = (ImageButton) findViewById(getResources().getIdentifier("imbtn_takepic", "id", getPackageName()));
        imbtn_eject = (ImageButton) findViewById(getResources().getIdentifier("imbtn_eject", "id", getPackageName()));
        viewfinder_view = (ViewfinderView) findViewById(getResources().getIdentifier("viewfinder_view", "id", getPackageName()));
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // A new BankCardAPI is created and initialized on each start; it is uninitialized on a
        // take-picture tap and in onDestroy.
        api = new BankCardAPI();
        api.WTInitCardKernal("", 0);
    }

    @Override
    protected void onRestart() {
        // Drops the manually captured bitmap and resets counterFail before the activity returns to
        // the foreground.
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        counterFail = 0;
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Opening here pairs with CloseCamera in onPause, so the camera is held only while the
        // activity is in the foreground.
        startCamera();
    }

    /**
     * 打开相机
     */
    private void startCamera() {
        // Guarded by camera == null, so a second call while a camera is open does nothing.
        // Camera.open() throws when the camera is unavailable or access is denied, which lands in
        // the catch below.
        if (camera == null) {
            try {
                camera = Camera.open();
                //定时器
                time = new Timer();
                // The task is rebuilt only when null. CloseCamera and the take-picture tap null
                // it, because a cancelled or already scheduled TimerTask cannot be scheduled
                // again.
                if (timer == null) {
                    //判断是否在自动聚焦
                    timer = new TimerTask() {

                        @Override
                        public void run() {
                            // Set after a successful read, so no further focus passes are
                            // requested while the result is saved.
                            if (isStopAutoFocus){
                                return;
                            }
                            if (camera != null) {
                                try {
                                    // The focus result is ignored; the task only requests a new
                                    // focus pass every 2.5 seconds, and any exception is printed
                                    // while the timer keeps running.
                                    camera.autoFocus(new Camera.AutoFocusCallback() {
                                        @Override
                                        public void onAutoFocus(boolean success, Camera camera) {
                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    };
                }
                //开启定时器，延时500ms后开始执行，每2.5秒重复一次
                time.schedule(timer, 500, 2500);

                // On the first open, surfaceCreated calls initCamera. After onPause has cleared
                // first_info, the camera is configured here instead.
                if (!first_info) {
                    initCamera();
                }
            } catch (Exception e) {
                // On failure, the handler still runs findView so the controls are laid out, and a
                // short toast is shown.
                msg = new Message();
                handler.sendMessage(msg);
                Toast.makeText(getApplicationContext(), "\u76f8\u673a\u6253\u5f00\u5931\u8d25\uff01\u8bf7\u68c0\u67e5\u8bbe\u5907\u62cd\u7167\u6743\u9650", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Sizes and places every control from the screen size and wires the click listeners. It runs
     * on the main thread via handler after each surface change, so listeners are reassigned on
     * every pass and both capture buttons are hidden again.
     */
    private void findView() {
        imbtn_takepic.setVisibility(View.GONE);
        imbtn_eject.setVisibility(View.GONE);

        surfaceWidth = srcWidth;
        surfaceHeight = srcHeight;

        // 4:3 screens such as 1024x768 (1024*3 == 768*4) are flagged, which shrinks the title
        // height used in the button margins below to 75%.
        if (srcWidth * 3 == srcHeight * 4) {
            isFatty = true;
        }
        // When the surface already spans the screen width or has not been measured yet (width 0),
        // the preview takes the full screen height and the take-picture button sits at 89% of the
        // width.
        if (srcWidth == surfaceView.getWidth() || surfaceView.getWidth() == 0) {
            layoutParams = new android.widget.RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, srcHeight);
            surfaceView.setLayoutParams(layoutParams);

            layoutParams = new RelativeLayout.LayoutParams((int) (srcWidth * 0.1),
                    (int) (srcWidth * 0.1));
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            layoutParams.leftMargin = (int) (srcWidth * 0.89);
            imbtn_takepic.setLayoutParams(layoutParams);
        } else if (srcWidth > surfaceView.getWidth()) {
            // For a narrower surface, the height keeps the screen aspect ratio and is centred
            // vertically. Example: screen 1920x1080 and surface 1600 wide give 1600*1080/1920 =
            // 900 high, with top margin (1080-900)/2 = 90.
            int previewHeight = surfaceView.getWidth() * srcHeight / srcWidth;
            layoutParams = new android.widget.RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, previewHeight);
            layoutParams.topMargin = (srcHeight - previewHeight) / 2;
            surfaceView.setLayoutParams(layoutParams);

            layoutParams = new RelativeLayout.LayoutParams((int) (srcWidth * 0.1),
                    (int) (srcWidth * 0.1));
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            layoutParams.leftMargin = (int) (srcWidth * 0.83);
            imbtn_takepic.setLayoutParams(layoutParams);
        }

        // 返回键布局
        layoutParams = new RelativeLayout.LayoutParams(
                (int) (srcWidth * 0.06), (int) (srcWidth * 0.06));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
                RelativeLayout.TRUE);
        // isFatty
        int srcHeight_title;
        if (isFatty) {
            srcHeight_title = (int) (srcHeight * 0.75);
        } else {
            srcHeight_title = srcHeight;
        }
        // Centres the button in the strip left of a card-shaped frame 0.8 of the title height tall
        // with a 1.585 aspect. Example at 1920x1080: frame 1080*0.8*1.585 = 1369.44 wide, strip
        // (1920-1369.44)/2 = 275.28, button 115, margin (275.28-115)/2 = 80.
        layoutParams.leftMargin =
                (int) (((srcWidth - srcHeight_title * 0.8 * 1.585) / 2 - (int) (srcWidth * 0.06))
                        / 2);
        layoutParams.bottomMargin = (int) (srcHeight * 0.07);
        back.setLayoutParams(layoutParams);

        // 闪光灯布局
        layoutParams = new RelativeLayout.LayoutParams(
                (int) (srcWidth * 0.06), (int) (srcWidth * 0.06));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        if (isFatty) {
            srcHeight_title = (int) (srcHeight * 0.75);
        } else {
            srcHeight_title = srcHeight;
        }
        // Same margin formula as the back button, so both share one left column: flash at the top,
        // back at the bottom, each 7% of the screen height from its edge.
        layoutParams.leftMargin =
                (int) (((srcWidth - srcHeight_title * 0.8 * 1.585) / 2 - (int) (srcWidth * 0.06))
                        / 2);
        layoutParams.topMargin = (int) (srcHeight * 0.07);
        flash.setLayoutParams(layoutParams);

        // help_word
        layoutParams = new RelativeLayout.LayoutParams(
                (int) (srcWidth * 0.474609375),
                (int) ((int) (srcWidth * 0.474609375) * 0.05185185185185185));
        // Width is a fixed fraction of the screen width, and height a fixed fraction of that
        // truncated width. At 1920 wide this gives 911 by 47, centred in the parent.
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL,
                RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL,
                RelativeLayout.TRUE);
        help_word.setLayoutParams(layoutParams);

        // imbtn_eject 样式
        layoutParams = new RelativeLayout.LayoutParams(
                (int) (srcWidth * 0.024453125),
                (int) ((int) (srcWidth * 0.024453125) * 7.8108108108108105));
        // At 1920 wide the eject handle is 46 by 359 (46*7.81), centred vertically against the
        // right edge.
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL,
                RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        imbtn_eject.setLayoutParams(layoutParams);

        // 拍照按钮布局·框布局
        if (surfaceWidth < srcWidth || surfaceHeight < srcHeight) {
            layoutParams = new RelativeLayout.LayoutParams(surfaceWidth,
                    surfaceHeight);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            surfaceView.setLayoutParams(layoutParams);

            layoutParams = new RelativeLayout.LayoutParams((int) (srcWidth * 0.1),
                    (int) (srcWidth * 0.1));
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            // 部分型号手机适配
            if (srcWidth == 1280 && srcHeight == 800) {
                layoutParams.leftMargin = (int) (srcWidth * 0.85);
            } else {
                layoutParams.leftMargin = (int) (srcWidth * 0.885);
            }
            imbtn_takepic.setLayoutParams(layoutParams);
        }

        // 返回按钮相应取消事件
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Each click is reported to the click tracking helper before the button's own
                // action runs.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                finish();
            }
        });

        // 弹出按钮显示拍照按钮
        imbtn_eject.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // Shows the take-picture button in place of the eject handle.
                imbtn_takepic.setVisibility(View.VISIBLE);
                imbtn_eject.setVisibility(View.GONE);
            }
        });

        // 控制闪光灯
        flash.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // Without a flash feature, a toast explains it and the camera is left untouched.
                if (!CameraActivity.this.getPackageManager().hasSystemFeature(
                        PackageManager.FEATURE_CAMERA_FLASH)) {

                    Toast.makeText(
                            CameraActivity.this,
                            getResources()
                                    .getString(
                                            getResources().getIdentifier("no_flash", "string", getPackageName())),
                            Toast.LENGTH_LONG).show();
                    return;
                }

                if (camera != null) {
                    // Uses the shared parameters object from initCamera, so initCamera must have
                    // run. It toggles between torch with exposure -1 and off with exposure 0,
                    // swapping the icon to match.
                    if (parameters.getFlashMode().equals(
                            Parameters.FLASH_MODE_TORCH)) {
                        flash.setBackgroundResource(getResources()
                                .getIdentifier("flash_camera_on", "drawable", getApplication().getPackageName()));
                        parameters
                                .setFlashMode(Parameters.FLASH_MODE_OFF);
                        parameters.setExposureCompensation(0);
                    } else {
                        flash.setBackgroundResource(getResources()
                                .getIdentifier("flash_camera_off", "drawable", getApplication().getPackageName()));

                        parameters
                                .setFlashMode(Parameters.FLASH_MODE_TORCH);
                        parameters.setExposureCompensation(-1);
                    }
                    // If the camera rejects the parameters, the same no-flash toast appears; the
                    // preview is restarted either way.
                    try {
                        camera.setParameters(parameters);
                    } catch (Exception e) {
                        Toast.makeText(
                                CameraActivity.this,
                                getResources()
                                        .getString(
                                                getResources().getIdentifier("no_flash", "string", getPackageName())),
                                Toast.LENGTH_LONG).show();
                    }
                    camera.startPreview();
                }
            }
        });

        // 拍照按钮点击事件，点击后对焦拍照
        imbtn_takepic.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // Manual capture uninitializes the recognition kernel and cancels the autofocus
                // task before the focus-and-shoot sequence; the Timer itself stays until
                // CloseCamera.
                api.WTUnInitCardKernal();
                //检测相机聚焦TimerTask销毁
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                if (camera != null) {
                    try {
                        //聚焦并拍照
                        isFocusTakePicture(CameraActivity.this.camera);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // setPreviewDisplay needs an existing surface, so the first configuration waits for this
        // callback.
        initCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // The empty message only makes the handler run findView on the main thread after each size
        // change.
        msg = new Message();
        handler.sendMessage(msg);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Releases the camera and the focus timer once the surface is gone.
        CloseCamera(camera);
    }

    @Override
    protected void onPause() {
        // Cleared so the next startCamera configures the camera itself.
        first_info = false;
        super.onPause();
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        // The camera is released on every pause, matching startCamera in onResume.
        CloseCamera(camera);
    }

    @Override
    protected void onDestroy() {
        if (handler != null) {
            // Pending layout messages are dropped so findView cannot run after the activity is
            // destroyed.
            handler.removeCallbacksAndMessages(null);
        }
        if (tone != null) {
            tone.release();
            tone = null;
        }
        //退出时，销毁卡号识别内存
        api.WTUnInitCardKernal();
        super.onDestroy();
    }

    /**
     * 关闭相机
     */
    private void CloseCamera(Camera mcamera) {
        // The Timer and its task are cancelled before the camera is closed, so no new focus pass
        // is scheduled. Any exception during release is swallowed.
        try {
            if (camera != null) {
                if (time != null) {
                    time.cancel();
                    time = null;
                }
                //检测相机聚焦TimerTask销毁
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                // Keeps whatever CameraSetting.closeCamera returns; startCamera opens a new camera
                // only when this is null.
                camera = CameraSetting.closeCamera(camera);
            }
        } catch (Exception e) {
        }

    }

    /**
     * 初始化
     */
    private void initCamera() {
        // Does nothing while the camera is closed. It picks the preview size, enables auto focus
        // where listed, computes the ROI once, binds the preview to the surface, registers frame
        // callbacks and starts the preview. The parameters stay in the field for the flash toggle.
        if (camera != null) {

            CameraSetting.getCameraPreParameters(camera);

            preWidth = CameraSetting.preWidth;
            preHeight = CameraSetting.preHeight;

            parameters = camera.getParameters();
            List<String> focusModes = parameters.getSupportedFocusModes();
            // Auto focus mode is set only when the camera lists it; otherwise the camera keeps its
            // default focus mode.
            if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
            // 设置图片格式
            parameters.setPictureFormat(ImageFormat.JPEG);
            //不进行曝光补偿
            parameters.setExposureCompensation(0);

            // 设置预览尺寸
            parameters.setPreviewSize(preWidth, preHeight);

            if (!isROI) {
                // Default ROI in preview pixels spans 16% to 85% of the width, with a height of
                // 0.41004673 of the width, centred vertically. Example at 1920x1080: left 307,
                // right 1632, band 787.29, top (int)(292.71)/2 = 146, bottom (int)(1867.29)/2 =
                // 933.
                int left = (int) (preWidth * 0.16);
                int top = (int) (preHeight - preWidth * 0.41004673) / 2;
                int right = (int) (preWidth * 0.850);
                int bottom = (int) (preHeight + preWidth * 0.41004673) / 2;
                // For 4:3 screens, the box is built in screen pixels: top at a fifth of the
                // height, width 1.585 times its height. It is then scaled to preview pixels by one
                // factor, screen width over preview width. Example: 1024x768 screen, 1280 preview
                // gives 145,153,879,615 and, with rv 0.8, 181,191,1098,768.
                if (isFatty) {
                    top = (srcHeight / 5);
                    int bootom = srcHeight - top;
                    left = (int) ((srcWidth - (bootom - top) * 1.585) / 2);
                    right = srcWidth - left;

                    double rv = (1.0 * srcWidth) / preWidth;
                    left = (int) ((left) / rv);
                    top = (int) (top / rv);
                    right = (int) (right / rv);
                    bottom = (int) (bootom / rv);
                }
                //设置ROI区域
                int[] roi = {left, top, right, bottom};
                // Kept so onPreviewFrame can crop the saved card image with the same rectangle.
                this.left = left;
                this.top = top;
                this.right = right;
                this.bottom = bottom;
                // Tells the recognizer which area of each preview frame to scan. This happens once
                // per activity because isROI is never cleared.
                api.WTSetROI(roi, preWidth, preHeight);
                isROI = true;
            }
            try {
                // 给相机指定显示的View
                camera.setPreviewDisplay(surfaceHolder);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // From here, every preview frame goes to onPreviewFrame until a result or the picture
            // callback detaches it.
            camera.setPreviewCallback(this);
            // 设置摄像机参数
            camera.setParameters(parameters);
            // 部分机型需要旋转预览方向
            switch (Build.MODEL) {
                // The single listed model gets a 180-degree display rotation; every other model
                // keeps the default orientation.
                case "Nexus 5X":
                    camera.setDisplayOrientation(180);
                    break;
            }
            // 开启预览
            camera.startPreview();
        }
    }

    /**
     * Scratch params reused by findView for each view in turn.
     */
    RelativeLayout.LayoutParams layoutParams;

    /**
     * 快门回调
     */
    private ShutterCallback shutterCallback = new ShutterCallback() {
        @Override
        public void onShutter() {
            // Creates one ToneGenerator lazily on the system stream at minimum volume and beeps on
            // each shutter; onDestroy releases it. If creation fails, the error is printed and no
            // sound plays.
            try {
                // 声音
                if (tone == null)
                    // 发出提示用户的声音
                    tone = new ToneGenerator(AudioManager.STREAM_SYSTEM,
                            ToneGenerator.MIN_VOLUME);
                tone.startTone(ToneGenerator.TONE_PROP_BEEP);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Shared parameters from initCamera, read and changed by the flash toggle; null until
     * initCamera runs with an open camera.
     */
    Camera.Parameters parameters;
    private ImageButton back;
    private ImageButton flash;
    private ImageButton imbtn_takepic;
    private ImageButton imbtn_eject;
    private ViewfinderView viewfinder_view;
    private ImageView help_word;
    /**
     * True for 4:3 screens; set in findView.
     */
    private boolean isFatty;
    private ToneGenerator tone;

    /**
     * Path of the last auto-scan image, returned in the path extra.
     */
    private String filePath = null;

    /**
     * 相机拍照成功回调
     */
    private PictureCallback picturecallback = new PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            // The JPEG data from takePicture is not used; the image comes from the last preview
            // frame. Preview callbacks are detached first so tackData stops changing.
            if (camera == null)
                return;
            camera.setPreviewCallback(null);
            // 获取摄像头预览尺寸
            Camera.Parameters parameters = camera.getParameters();
            int previewWidth = parameters.getPreviewSize().width;
            int previewHeight = parameters.getPreviewSize().height;
            //转为byte[] to bitmap
            if (null != tackData) {
                // The NV21 frame is converted to ARGB pixels at the current preview size, then
                // wrapped in a bitmap of that size.
                int[] colors = Utils.convertYUV420_NV21toARGB8888(tackData, previewWidth, previewHeight);
                BitmapFactory.Options op = new BitmapFactory.Options();
                op.inInputShareable = true;
                op.inPurgeable = true;
                bitmap = Bitmap.createBitmap(colors, previewWidth, previewHeight, Bitmap.Config.ARGB_8888);
            }
            if (bitmap != null) {
                // Builds a crop box in screen pixels from 10% to 90% of the height, 1.58577 times
                // as wide and centred, then scales by screen width over preview width. Example:
                // 1920x1080 screen, 1280 preview gives 275,108,1645,972 and, with rv 1.5, l 183, t
                // 72, w 913, h 576.
                int top = srcHeight / 10;
                int bootom = srcHeight - top;
                int left = (srcWidth - (int) ((bootom - top) * 1.58577)) / 2;
                int right = srcWidth - left;

                double rv = (1.0 * srcWidth) / preWidth;
                int resLeft = (int) ((left) / rv);// 从哪个坐标开始截
                int resTop = (int) (top / rv);
                int resRight = (int) (right / rv);// 截到哪个坐标结束
                int resBottom = (int) (bootom / rv);

                // The whole frame is saved; the crop box travels in the extras so the caller can
                // cut it out.
                String savePicturesPath = savePicture(bitmap);
                tackData = null;

                // The preview is restarted briefly so the flash-off parameters can be applied,
                // then stopped before returning.
                camera.startPreview();
                parameters.setFlashMode(Parameters.FLASH_MODE_OFF);
                camera.setParameters(parameters);
                camera.stopPreview();

                Intent intent = new Intent();
                // success false marks a manual photo; l, t, w and h give the crop in preview
                // pixels.
                intent.putExtra("success", false);
                intent.putExtra("path", savePicturesPath);
                intent.putExtra("devcode", devcode);
                //截取ROI
                intent.putExtra("l", resLeft);
                intent.putExtra("t", resTop);
                intent.putExtra("w", resRight - resLeft);
                intent.putExtra("h", resBottom - resTop);
                CameraActivity.this.setResult(RESULT_OK, intent);
                CameraActivity.this.finish();
            }
        }
    };
    /**
     * Every message runs findView, whatever its content; surfaceChanged and the camera-open
     * failure path send one. Created as a field during construction, so it posts to the main
     * thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            findView();
        }
    };
    private Message msg;
    private Vibrator mVibrator;
    //是否第一次打开相机
    private boolean first_info = true;
    /**
     * Preview frames are treated as NV21, the platform default preview format, when the ROI is
     * compressed to JPEG.
     */
    private int Format = ImageFormat.NV21;
    /**
     * ROI in preview pixels from initCamera, reused as the JPEG crop rectangle after a successful
     * read.
     */
    private int left;
    private int top;
    private int right;
    private int bottom;
    /**
     * JPEG quality used for the ROI crop.
     */
    private int quality = 100;
    /**
     * App-private images folder under getFilesDir, set in onCreate with a trailing slash so file
     * names can be appended directly.
     */
    private String PATH;
    private BankCardAPI api;

    //帧计数
    private int counter = 0;
    /**
     * Reset on restart and after every fifth processed frame that lacks one or more edges.
     */
    private int counterFail = 0;
    //裁切未完整 帧样本数
    private int counterCut = 0;


    private String sn = "";

    /**
     * Set on a successful read; the timer task checks it and skips autofocus while it is true.
     */
    protected boolean isStopAutoFocus;

    @SuppressLint("SimpleDateFormat")
    private String savePicture(Bitmap bitmap) {

        String path = PATH + "bankcard_" + pictureName()+".jpg";
        File file = new File(PATH);
        if (!file.exists()) {
            file.mkdirs();
        }
        file = new File(path);
        if (file.exists()) {
            file.delete();
        }
        BufferedOutputStream bos = null;
        try {
            file.createNewFile();
            bos = new BufferedOutputStream(
                    new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return path;
    }

    private String pictureName() {
        // Second-resolution timestamp, so two saves within the same second share one name.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
        // 文件的命名
        return dateFormat.format(new Date());
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Every frame is kept for manual capture, but recognition runs only on every second frame:
        // counter goes 1, then 2 and is reset.
        tackData = data;

        Camera.Parameters parameters = camera.getParameters();
        int f[] = new int[4];
        counter++;
        if (counter == 2) {//样本数
            counter = 0;
            int[] format = new int[1];
            // Output buffers for the recognizer: f receives one flag per frame edge, read below as
            // left, top, right and bottom; format holds one value; the last is a 32000-int buffer.
            int cardImageLen[] = new int[32000];
            // Both recognizer flags are set to 1 before every call, not once.
            api.SetFilterInvalidCard(1);
            api.SetExpiryDateFlag(1);
            String[] cardnumber = br.getRecogResult(data,
                    parameters.getPreviewSize().width, parameters.getPreviewSize().height,
                    f, format, cardImageLen, br.intiDevCode(devcode));

            // cardnumber[0] must parse as an int, or this throws NumberFormatException; 0 is the
            // only status accepted below.
            int res = Integer.valueOf(cardnumber[0]);

            // An edge flag of 1 lights the matching side of the viewfinder, and any other value
            // clears it; each side is checked independently.
            if (f[0] == 1) {//左
                if (viewfinder_view != null)
                    viewfinder_view.setLeftLine(1);
            } else {
                if (viewfinder_view != null)
                    viewfinder_view.setLeftLine(0);
            }
            if (f[1] == 1) {//上
                if (viewfinder_view != null)
                    viewfinder_view.setTopLine(1);
            } else {
                if (viewfinder_view != null)
                    viewfinder_view.setTopLine(0);
            }
            if (f[2] == 1) {//右
                if (viewfinder_view != null)
                    viewfinder_view.setRightLine(1);
            } else {
                if (viewfinder_view != null)
                    viewfinder_view.setRightLine(0);
            }
            if (f[3] == 1) {//下
                if (viewfinder_view != null)
                    viewfinder_view.setBottomLine(1);
            } else {
                if (viewfinder_view != null)
                    viewfinder_view.setBottomLine(0);
            }

            // Acceptance needs all four edges, an empty or null cardnumber[2], a non-empty
            // cardnumber[1] and status 0. When all edges are present but cardnumber[2] has text,
            // that text is appended to a toast instead.
            if (f[0] == 1 && f[1] == 1 && f[2] == 1 && f[3] == 1) {
                if ((cardnumber[2] == null || cardnumber[2].equals(""))
                        && cardnumber[1] != null && !cardnumber[1].equals("")) {
                    if (res == 0) {
                        // Stops further autofocus requests and vibrates for 100 ms as feedback.
                        isStopAutoFocus = true;
                        mVibrator = (Vibrator) getApplication().getSystemService(
                                Service.VIBRATOR_SERVICE);
                        mVibrator.vibrate(100);

                        // Crops the frame to the stored ROI as a JPEG; the width and height given
                        // must equal the preview size set in initCamera for the NV21 layout to
                        // match.
                        YuvImage image = new YuvImage(data, Format,
                                preWidth, preHeight, null);

                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        image.compressToJpeg(new Rect(left, top, right, bottom),
                                quality, stream);
                        byte[] rawImage = stream.toByteArray();

                        BitmapFactory.Options options = new BitmapFactory.Options();
                        Bitmap bitmap = BitmapFactory.decodeByteArray(rawImage, 0,
                                rawImage.length, options);

                        Matrix matrix = new Matrix();
                        // cardnumber[4] picks the rotation: 0 gives 0, 1 gives 180, 3 gives 90 and
                        // 4 gives 270 degrees. Any other value leaves the identity matrix.
                        int direction = Integer.valueOf(cardnumber[4]);
                        if (direction == 0) {
                            matrix.setRotate(0);
                        } else if (direction == 1) {
                            matrix.setRotate(180);
                        } else if (direction == 3) {
                            matrix.setRotate(90);
                        } else if (direction == 4) {
                            matrix.setRotate(270);
                        }
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0,
                                bitmap.getWidth(), bitmap.getHeight(), matrix, true);

                        SimpleDateFormat sdf = new SimpleDateFormat(
                                "yyyyMMddHHmmss");
                        long nowTime = System.currentTimeMillis();
                        Date date = new Date(nowTime);
                        String time = sdf.format(date);
                        try {
                            // Named BankCard_<yyyyMMddHHmmss>.jpg in PATH, creating the folder if
                            // needed; an existing file of that name is overwritten.
                            filePath = PATH + "BankCard_" + time + ".jpg";
                            File file = new File(filePath);
                            if (!file.exists()) {//文件不存在时，创建目录文件所在的目录
                                File fileParent = file.getParentFile();
                                if (!fileParent.exists()) {
                                    fileParent.mkdirs();
                                }
                                file.createNewFile();
                            }
                            FileOutputStream fos2 = new FileOutputStream(file);
                            bitmap.compress(CompressFormat.JPEG, 100, fos2);
                            fos2.close();
                            stream.close();
                        } catch (IOException e) {
                            // A failed write is only printed; the result below is still returned
                            // with filePath already set.
                            e.printStackTrace();
                        }

                        // Preview and callback stop here, so no further frames are recognized
                        // while the activity finishes.
                        camera.stopPreview();
                        camera.setPreviewCallback(null);

                        // 将扫描好的信息传递给主界面关闭扫描界面
                        Intent mIntent = new Intent();
                        mIntent.putExtra("success", true);
                        mIntent.putExtra("path", filePath);
                        mIntent.putExtra("cardNum", cardnumber[1]);
                        mIntent.putExtra("cardDate", cardnumber[3]);

                        //获取银行卡信息
                        String[] bankInfo = br.getBankInfo(devcode, cardnumber[1].replace(" ", ""));
                        if (bankInfo != null && bankInfo.length == 4) {
                            if (!TextUtils.isEmpty(bankInfo[0])) {
                                mIntent.putExtra("bankName", bankInfo[0]);
                            }
                            if (!TextUtils.isEmpty(bankInfo[2])) {
                                mIntent.putExtra("bankCode", bankInfo[2]);
                            }
                        }
                        mIntent.putExtra("devcode", devcode);
                        // 设置结果，并进行传送
                        setResult(Activity.RESULT_OK, mIntent);
                        finish();
                    }
                } else {
                    if (cardnumber[2] != null && !cardnumber[2].equals("")) {
                        Toast.makeText(
                                getBaseContext(),
                                getResources().getString(getResources().getIdentifier("toast_code", "string", getPackageName())) + cardnumber[2],
                                Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                // Counts processed frames missing an edge; on every fifth, which is ten preview
                // frames, counterFail and counterCut both return to 0.
                counterCut++;
                if (counterCut == 5) {//解析不完整五帧后，直接设置counterFail=0,进入下次新解析。
                    counterFail = 0;
                    counterCut = 0;
                }
            }
        }
    }

    /**
     * 点击拍照后聚焦并拍照
     */
    private void isFocusTakePicture(final Camera camera) {
        // Takes a fresh copy of the camera parameters and sets flash ON in it when the device has
        // a flash; only the focus-callback branch passes that copy to the camera.
        final Camera.Parameters parameters = camera.getParameters();

        // 检查是否支持闪光灯
        final boolean flashSupported = CameraActivity.this.getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_CAMERA_FLASH);

        if (flashSupported) {
            parameters.setFlashMode(Parameters.FLASH_MODE_ON);
        }

        // 在不支持自动聚焦下直接拍照
        if (!CameraActivity.this.getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_CAMERA_AUTOFOCUS)) {
            // Without an autofocus feature, the preview is restarted and the picture is taken at
            // once.
            camera.stopPreview();
            camera.startPreview();
            camera.takePicture(shutterCallback, null, picturecallback);
        } else {
            camera.autoFocus(new AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera camera) {
                    // If focus fails, no picture is taken; the periodic focus task was already
                    // cancelled by the tap.
                    if (success) {
                        if (flashSupported) {
                            try {
                                camera.setParameters(parameters);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // The preview is restarted right before takePicture, whose shutter
                        // callback beeps and whose picture callback builds and returns the result.
                        camera.stopPreview();
                        camera.startPreview();
                        camera.takePicture(shutterCallback, null, picturecallback);
                    }
                }
            });
        }
    }
}
