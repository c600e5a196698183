/*
 * Shows the splash screen, waits two seconds, then opens the main route and finishes itself. Any
 * data Uri from the launching intent is forwarded as the "info" parcelable. The timer's observer
 * is registered with the activity's disposables, so it shares their lifetime. The presenter adds
 * no logic of its own.
 */
package com.evletix.life.tpbb.ui.module.splash;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.app.base.constants.AppConfig;
import com.app.base.ui.Router;
import com.app.base.ui.base.AppMVPActivity;
import com.evletix.life.tpbb.R;
import com.common.library.rx.ManagedObserver;
import com.common.library.rx.RxTransformers;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

public class SplashActivity extends AppMVPActivity<SplashContract.SplashPresenter<SplashContract.SplashView>>
        implements SplashContract.SplashView {

    @Override
    protected SplashContract.SplashPresenter<SplashContract.SplashView> createPresenter() {
        return newPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passing 0, 0 before super.onCreate turns off the window transition animation when this
        // activity opens.
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);
    }

    /**
     * Factory hook used by createPresenter; a subclass can override it to supply a different
     * presenter.
     */
    protected SplashContract.SplashPresenter<SplashContract.SplashView> newPresenter() {
        return new SplashPresenterImpl(this);
    }

    @Override
    protected void initView() {
        super.initView();
        // When isTestBuild is true, the label shows app_name_for_test in the emphasize colour.
        if (AppConfig.isTestBuild) {
            TextView textView = getView(R.id.tv_splash);
            textView.setText(R.string.app_name_for_test);
            textView.setTextColor(ContextCompat.getColor(this, R.color.default_color_emphasize));
        }

        Intent intent = getIntent();
        // A missing intent, or an intent without data, gives a null uri, which is passed on
        // unchanged to navigation.
        Uri uri = intent != null ? intent.getData() : null;
        //2秒后跳转逻辑
        scheduleNavigation(2, uri);
    }

    private void scheduleNavigation(long delay, final Uri uri) {
        // The timer emits once off the main thread, and the transformer moves delivery to the main
        // thread. Only onComplete is overridden, so the emitted value is ignored and navigation
        // runs once the timer completes.
        Observable.timer(delay, TimeUnit.SECONDS).compose(RxTransformers.<Long>transformIoToMain())
                .subscribe(new ManagedObserver<Long>(disposables) {
                    @Override
                    public void onComplete() {
                        navigateToMain(uri);
                    }
                });
    }

    private void navigateToMain(Uri uri) {
        Router.build("/ui/module/main").withParcelable("info", uri).navigation();
        // Finishing removes the splash from the back stack, so pressing back on the main screen
        // does not return here.
        finish();
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_splash;
    }

    @Override
    protected boolean hasDefaultToolbar() {
        return false;
    }
}
