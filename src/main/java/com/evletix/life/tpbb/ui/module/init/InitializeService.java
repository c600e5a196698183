/*
 * Runs app start-up setup off the main thread as JobIntentService work queued under job id 1.
 * performInit first initialises AppPreferences, then calls the stage hooks. It then creates the
 * WeChat API and installs a toast factory so ToastUtils builds CustomToast instances, logging the
 * start and end times.
 */
package com.evletix.life.tpbb.ui.module.init;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.JobIntentService;
import android.widget.Toast;

import com.app.base.share.WeChatHelper;
import com.app.base.ui.widgets.CustomToast;
import com.app.base.util.AppPreferences;
import com.common.library.appinfo.Logger;
import com.common.library.utils.ToastUtils;

public class InitializeService extends JobIntentService {

    /**
     * Every start call uses the same job id and an empty Intent, because onHandleWork ignores the
     * intent's contents.
     */
    public static void start(Context context) {
        enqueueWork(context, InitializeService.class, 1, new Intent());
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        // Setup uses the application context, so it does not hold on to the service.
        final Context context = getApplicationContext();

        performInit(context);
    }

    private void performInit(Context context) {
        Logger.d("performInit begin: " + System.currentTimeMillis());

        AppPreferences.init(context);

        initStageOne(context);
        initStageThree(context);
        initStageTwo(context);

        // others
        WeChatHelper.getInstance().createApi(context);

        ToastUtils.init(false, new ToastUtils.ToastCreator() {
            @Override
            public Toast createToast(Context context) {
                return new CustomToast(context);
            }
        });

        Logger.d("performInit end: " + System.currentTimeMillis());
    }

    private void initStageOne(Context context) {
    }

    private void initStageTwo(Context context) {
    }

    private void initStageThree(Context context) {
    }
}
