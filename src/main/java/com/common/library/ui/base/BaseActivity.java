package com.common.library.ui.base;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.common.library.rx.SubscriptionManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the app's screens: sets the status bar, shows getContentViewResId(), binds the
 * ButterKnife views, then runs initView, initListener and initData in that order.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    /** Subscriptions that end with the screen. */
    protected SubscriptionManager disposables = new SubscriptionManager();
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyStatusBar();
        setContentView(getContentViewResId());
        unbinder = ButterKnife.bind(this);
        initView();
        initListener();
        initData();
    }

    private void applyStatusBar() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return;
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (translucentStatusBar()) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (setStatusBarColor() != 0) {
            window.setStatusBarColor(setStatusBarColor());
        }
        if (setStatusBarMode() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = window.getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    protected abstract int getContentViewResId();

    protected void initView() {
    }

    protected void initListener() {
    }

    protected void initData() {
    }

    /** The status bar colour (a colour value, 0 keeps the theme's). */
    protected int setStatusBarColor() {
        return 0;
    }

    /** True gives the status bar dark icons, for the light bars most screens have; false keeps light icons. */
    protected boolean setStatusBarMode() {
        return true;
    }

    /** True lays the content under a transparent status bar. */
    protected boolean translucentStatusBar() {
        return false;
    }

    /** The toolbar's back button. */
    protected void onBackClick() {
        finish();
    }

    @Override
    public void onClick(View v) {
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(@IdRes int id) {
        return (T) findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(View root, @IdRes int id) {
        return (T) root.findViewById(id);
    }

    public SubscriptionManager getDisposableHelper() {
        return disposables;
    }

    @Override
    protected void onDestroy() {
        disposables.dispose();
        if (unbinder != null) unbinder.unbind();
        super.onDestroy();
    }
}
