/*
 * Base activity that hooks analytics and push start-up into the lifecycle, wraps each content
 * layout in a shared toolbar layout, and can attach a swipe-to-refresh view. Subclasses shape the
 * toolbar by overriding the small getters and has* hooks, which setContentView reads once through
 * initToolbar, and handle taps through the on*Click callbacks. Dialogs passed to showDialog are
 * kept by name so they can be shown again or dismissed, and onDestroy dismisses every one still
 * showing.
 */
package com.app.base.ui.base;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;

import com.app.base.R;
import com.app.base.ui.dialog.CustomDialog;
import com.app.base.ui.dialog.LoadingDialog;
import com.app.base.ui.widgets.CustomToolbar;
import com.app.base.util.ClickThrottle;
import com.common.library.ui.base.BaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * @description 应用自己的基本Activity
 */
public abstract class AppBaseActivity extends BaseActivity
        implements SwipeRefreshLayout.OnRefreshListener {

    // 防止快速点击
    protected ClickThrottle antiShakeUtils = new ClickThrottle();

    /**
     * Set only when hasDefaultToolbar is true; otherwise it stays null, which is why
     * setCenterTitle checks it.
     */
    protected CustomToolbar toolbar;

    /**
     * Looked up by id after either layout is set, so it is null when the layout has no
     * refresh_layout view.
     */
    protected SwipeRefreshLayout refreshLayout;

    /**
     * Dialogs registered by showDialog, keyed by name; storing a second dialog under the same name
     * replaces the first in the map.
     */
    private HashMap<String, CustomDialog> dialogs = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushAgent.getInstance(this).onAppStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name is the runtime subclass's simple name, so each subclass is tracked as its
        // own page; onPause ends the same name.
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void initView() {}

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // With the default toolbar the frame layout is set first, then the caller's layout is
        // inflated into content_container with attach true so it becomes that container's child,
        // and only then is the toolbar found and configured.
        if (hasDefaultToolbar()) {
            super.setContentView(R.layout.base_activity_layout_with_toolbar);
            getLayoutInflater().inflate(layoutResID, ((ViewGroup) getView(R.id.content_container)),
                    true);
            toolbar = getView(R.id.custom_toolbar);
            initToolbar(toolbar);
        } else {
            super.setContentView(layoutResID);
        }

        refreshLayout = getView(R.id.refresh_layout);
        if (refreshLayout != null) {
            // The listener is attached only when hasRefresh opts in; otherwise the pull gesture is
            // disabled.
            if (hasRefresh()) {
                refreshLayout.setOnRefreshListener(this);
            } else {
                refreshLayout.setEnabled(false);
            }
        }
    }

    /**
     * 是否需要使用默认的 toolbar,默认为 true.
     */
    protected boolean hasDefaultToolbar() {
        return true;
    }

    /**
     * 初始化 toolbar
     */
    protected void initToolbar(CustomToolbar toolbar) {
        // The close-all icon and its listener are set only when hasCloseAllIcon returns true.
        if (hasCloseAllIcon()) {
            toolbar.setCloseAll(getCloseAllIcon());
            toolbar.setCloseAllClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    onCloseAllClick(v);
                }
            });
        }
        if (hasBackIcon()) {
            toolbar.setBackIcon(getBackIcon());
        } else {
            toolbar.setBackIcon(0);
        }

        // A non-zero colour wins over a resource id; with both at their default 0 the toolbar
        // keeps its layout background, and a colour of 0 cannot be chosen through this hook.
        if (getToolbarBgColor() != 0) {
            toolbar.setBackgroundColor(getToolbarBgColor());
        } else if (getToolbarBgResId() > 0) {
            toolbar.setBackgroundResource(getToolbarBgResId());
        }
        toolbar.setLeftText(getLeftText());
        toolbar.setLeftTextColor(getLeftTextColor());

        toolbar.setCenterText(getCenterText());

        toolbar.setRightText(getRightText());
        toolbar.setRightTextColor(getRightTextColor());

        // Each listener reports the click to the analytics helper before calling the overridable
        // callback, so subclasses override the callback, not the listener.
        toolbar.setLeftTextClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                onLeftTextClick(v);
            }
        });

        toolbar.setRightTextClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                onRightTextClick(view);
            }
        });

        toolbar.setBackClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                onBackClick();
            }
        });

        toolbar.setCenterTextClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                onCenterTextClick(v);
            }
        });
    }

    protected int getLeftTextColor() {
        return 0;
    }

    protected int getLeftText() {
        return 0;
    }

    protected int getRightText() {
        return 0;
    }

    protected int getRightTextColor() {
        return 0;
    }

    /**
     * 判断是否有关闭所有页面图标
     */
    protected boolean hasCloseAllIcon() {
        return false;
    }

    /**
     * 判断是否有返回按钮
     */
    protected boolean hasBackIcon() {
        return true;
    }

    /**
     * 获取关闭所有页面的图标
     */
    protected int getCloseAllIcon() {
        return R.mipmap.icon_close_all;
    }

    /**
     * 获取返回键的图标
     */
    protected int getBackIcon() {
        return R.drawable.icon_back_grey;
    }

    /**
     * 获取 toolbar 的中间文字
     */
    protected CharSequence getCenterText() {
        return getTitle();
    }

    protected void setCenterTitle(CharSequence text) {
        // Does nothing when the default toolbar is not used.
        if (toolbar != null) {
            toolbar.setCenterText(text);
        }
    }

    protected void setCenterTitle(@StringRes int resId) {
        if (toolbar != null) {
            toolbar.setCenterText(resId);
        }
    }

    /**
     * 获取 toolbar 背景色
     */
    protected int getToolbarBgColor() {
        return 0;
    }

    /**
     * 获取 toolbar 背景色资源
     */
    protected int getToolbarBgResId() {
        return 0;
    }

    /**
     * toolbar 左边按钮的点击事件,如果没有特殊需求,只要关闭当前 activity
     */
    protected void onLeftTextClick(View view) {
        // Finishes only this activity; onCloseAllClick does the same unless overridden.
        finish();
    }

    /**
     * toolbar 右边按钮的点击事件
     */
    protected void onRightTextClick(View view) {}

    /**
     * toolbar中间按钮的点击事件
     */
    protected void onCenterTextClick(View view) {}

    /**
     * toolbar关闭所有页面的点击事件
     */
    protected void onCloseAllClick(View view) {
        finish();
    }

    /***
     * 设置刷新
     *
     * @param refreshing true 为显示，false 为隐藏
     */
    protected void setRefreshing(final boolean refreshing) {
        // No-op when the layout has no refresh view.
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(refreshing);
        }
    }

    /**
     * Empty default; subclasses that return true from hasRefresh load data here and call
     * refreshComplete when done.
     */
    @Override
    public void onRefresh() {}

    protected void refreshComplete() {
        setRefreshing(false);
    }

    protected void autoRefresh() {
        // Returns early when a refresh is already running so onRefresh is not started twice; the
        // spinner is shown before onRefresh runs.
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            return;
        }
        setRefreshing(true);
        onRefresh();
    }

    protected void setRefreshEnable(boolean enable) {
        // Unlike the other refresh helpers this does not check refreshLayout, so it needs a layout
        // with refresh_layout; enabling also attaches the listener that setContentView skipped
        // when hasRefresh was false.
        refreshLayout.setEnabled(enable);
        if (enable) {
            refreshLayout.setOnRefreshListener(this);
        }
    }

    protected boolean hasRefresh() {
        // Read only by setContentView, so changing its answer later has no effect; use
        // setRefreshEnable instead.
        return false;
    }

    @Override
    protected int setStatusBarColor() {
        return ContextCompat.getColor(this, R.color.default_toolbar_bg_color);
    }

    public LoadingDialog createLoadingDialog() {
        // Every overload ends in the String version; this default uses loading_text and is
        // cancelable with no dismiss listener.
        return createLoadingDialog(getString(R.string.loading_text), true, null);
    }

    public LoadingDialog createLoadingDialog(String content) {
        return createLoadingDialog(content, true, null);
    }

    public LoadingDialog createLoadingDialog(@StringRes int textResId) {
        return createLoadingDialog(textResId, true, null);
    }

    public LoadingDialog createLoadingDialog(@StringRes int textResId, boolean cancelable,
            android.content.DialogInterface.OnDismissListener listener) {
        return createLoadingDialog(getString(textResId), cancelable, listener);
    }

    public LoadingDialog createLoadingDialog(String content, boolean cancelable,
            android.content.DialogInterface.OnDismissListener dismissListener) {
        // The dialog is only built, not shown. The wrapper forwards dismissal only when a listener
        // was given, so null is allowed; touching outside never cancels, while back-key cancelling
        // follows cancelable.
        LoadingDialog loadingDialog = new LoadingDialog(this, content);
        loadingDialog.setOnDismissListener(new android.content.DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(android.content.DialogInterface dialog) {
                if (dismissListener != null) {
                    dismissListener.onDismiss(dialog);
                }
            }
        });
        loadingDialog.setCancelable(cancelable);
        loadingDialog.setCanceledOnTouchOutside(false);
        return loadingDialog;
    }

    @Override
    protected void onDestroy() {
        // Dismisses every showing dialog before the window goes away; entries stay in the map.
        dismissDialogs(null);
        super.onDestroy();
    }

    public CustomDialog getDialog(String name) {
        // Returns null for a name never registered.
        if (dialogs.containsKey(name)) {
            return dialogs.get(name);
        }
        return null;
    }

    public void showDialog(String name, CustomDialog cd) {
        // A null dialog means reuse the one stored under name; a non-null one is stored first. It
        // is shown only if found and not already showing, so showDialog("x", null) before any
        // registration does nothing.
        if (cd == null) {
            cd = getDialog(name);
        } else {
            dialogs.put(name, cd);
        }
        if (cd != null && !cd.isShowing()) {
            cd.show();
        }
    }

    /**
     * 关闭指定的dialog，name 为 null 时关闭当前界面所有dialog
     */
    public void dismissDialogs(String name) {
        // With null, each stored dialog that is showing is dismissed; otherwise only the named
        // one. Entries are not removed, so showDialog(name, null) can show them again.
        if (name == null) {
            Iterator<Map.Entry<String, CustomDialog>> it =
                    dialogs.entrySet().iterator();
            CustomDialog value;
            while (it.hasNext()) {
                value = it.next().getValue();
                if (value != null && value.isShowing()) {
                    value.dismiss();
                }
            }
        } else {
            CustomDialog cd = getDialog(name);
            if (cd != null && cd.isShowing()) {
                cd.dismiss();
            }
        }
    }
}
