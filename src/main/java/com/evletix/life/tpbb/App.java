/*
 * Starts the app: reads the installed version, fills AppConfig, runs the base setup, then sets up
 * preferences, toasts, the sharing API, push info, activity tracking, a background init service,
 * analytics and push registration, in that order. ActivityTracker feeds ActivityStack, which
 * KeyboardUtils reads to find the top activity.
 */
package com.evletix.life.tpbb;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import com.app.base.account.PushInfoRepository;
import com.app.base.constants.ApiUrls;
import com.app.base.constants.AppConfig;
import com.app.base.share.WeChatHelper;
import com.app.base.ui.widgets.CustomToast;
import com.app.base.util.AppPreferences;
import com.common.library.BaseApplication;
import com.common.library.utils.ActivityStack;
import com.common.library.utils.ToastUtils;
import com.evletix.life.tpbb.ui.module.init.InitializeService;
import com.evletix.life.tpbb.ui.module.push.PushMessageHandler;
import com.evletix.life.tpbb.ui.module.push.PushNotificationClickHandler;
import com.evletix.life.tpbb.ui.module.push.PushRegisterCallback;
import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.umeng.message.PushAgent;

/**
 * The application: sets AppConfig before anything reads it, then the libraries the screens use.
 */
public class App extends BaseApplication {

    @Override
    public void onCreate() {
        PackageInfo version;
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // This looks up the app's own package. If it fails, startup stops here with an
            // IllegalStateException instead of continuing without a version.
            throw new IllegalStateException(e);
        }
        // The channel goes in as the app name, which requests send as "channel".
        AppConfig.init(AppSettings.CHANNEL, getPackageName(), version.versionName, version.versionCode,
                AppSettings.baseUrl(), AppSettings.TEST_BUILD, AppSettings.WECHAT_APP_ID, AppSettings.planUrl(), AppSettings.PLANT_ID);
        // The base setup runs only after AppConfig has been filled in.
        super.onCreate();
        AppPreferences.init(this);
        // false lets a new toast wait behind the one showing instead of cancelling it, and each
        // toast is a CustomToast instead of the default.
        ToastUtils.init(false, new ToastUtils.ToastCreator() {
            @Override
            public Toast createToast(Context context) {
                return new CustomToast(context);
            }
        });
        WeChatHelper.getInstance().createApi(this);
        PushInfoRepository.init(this);
        // Registered before any activity exists, so ActivityStack sees every activity from the
        // first one on.
        registerActivityLifecycleCallbacks(new ActivityTracker());
        InitializeService.start(this);
        // The analytics server URL follows AppConfig.isTestBuild, which comes from the
        // AppConfig.init call above.
        SensorsDataAPI.startWithConfigOptions(this,
                new SAConfigOptions(AppConfig.isTestBuild ? ApiUrls.SENSORS_UAT_URL : ApiUrls.SENSORS_PROD_URL));
        // The handlers are set before register, so messages and clicks arriving after registration
        // already have a handler.
        PushAgent pushAgent = PushAgent.getInstance(this);
        pushAgent.setMessageHandler(new PushMessageHandler(this));
        pushAgent.setNotificationClickHandler(new PushNotificationClickHandler());
        pushAgent.register(new PushRegisterCallback(pushAgent));
    }

    @Override
    protected boolean isDebug() {
        // Debug mode comes from AppSettings.DEBUG, separate from the TEST_BUILD flag that picks
        // the servers.
        return AppSettings.DEBUG;
    }

    /** Keeps ActivityStack in step with the live activities, so dialogs find the top one. */
    private static class ActivityTracker implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Each created activity is pushed onto ActivityStack, and onActivityDestroyed passes
            // it to finishActivity; the other callbacks do nothing.
            ActivityStack.getInstance().pushActivity(activity);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            ActivityStack.getInstance().finishActivity(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }
}
