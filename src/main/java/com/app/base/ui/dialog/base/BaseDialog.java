/*
 * Base for dialogs whose content is inflated and bound while the dialog is constructed, and whose
 * window size and position are applied on first show. The constructor inflates the subclass's
 * layout, adds it as the content view and calls initView, so subclasses can look up views with
 * getView straight away. onCreate then runs setWindow, which reads the protected fields such as
 * gravity, mWidthScale, mDimAmount and h. Dialog runs onCreate only once, so subclasses must
 * change these fields in initView or before the first show.
 */
package com.app.base.ui.dialog.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.app.base.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * @description: 默认弹窗基类，封装设置弹窗宽度，高度，弹出位置动画等
 */
public abstract class BaseDialog extends Dialog implements View.OnClickListener {

    protected float mDimAmount = 0.6f;
    /**
     * Fraction of the screen width the window takes: on a 1080-pixel-wide display, 0.9 gives 972
     * pixels.
     */
    protected float mWidthScale = 0.9f;

    protected int gravity = Gravity.BOTTOM;
    /**
     * -1 keeps the theme's window animation; any other value is passed to setWindowAnimations.
     */
    protected int animId = -1;
    protected int x = 0;
    protected int y = 0;
    /**
     * Window height used by setWindow; the inflated content view is sized separately by
     * getDialogParamsHeight.
     */
    protected int h = ViewGroup.LayoutParams.WRAP_CONTENT;

    public BaseDialog(Context context) {
        this(context, R.style.dialog_custom_roll_up_down);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        View rootView = View.inflate(getContext(), getContentViewResId(), null);
        // initView runs inside this constructor, before the subclass's own field initializers. A
        // subclass field that has an initializer and is also assigned in initView is reset after
        // initView returns.
        addContentView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getDialogParamsHeight()));
        // 设置初始值
        initView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A subclass can return false here to keep the theme's window layout untouched.
        if (shouldSetWindow()) {
            setWindow(x, y);
        }
    }

    protected int getDialogParamsHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * 设置窗体属性
     *
     * @param x 距离x坐标
     * @param y 距离y坐标
     */
    protected void setWindow(int x, int y) {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * mWidthScale);
        lp.height = h;
        lp.x = x;
        lp.y = y;
        lp.gravity = gravity;
        lp.dimAmount = mDimAmount; // 调整背景透明度
        // The dim flag is required for dimAmount to have any visible effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        if (animId != -1) {
            window.setWindowAnimations(animId); // 添加动画
        }
    }

    protected boolean shouldSetWindow() {
        return true;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Only records the click for analytics; subclasses that need real behaviour override this.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    protected <E extends View> E getView(View v, int id) {
        try {
            // Both a null root and an id that is not found end in null; the throw here is caught
            // below and only logged.
            if (v == null) {
                throw new NullPointerException("root view is null, can not find view");
            }
            return v.findViewById(id);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return null;
    }

    protected <E extends View> E getView(int id) {
        // The decor view already exists because the constructor has called addContentView, so this
        // works from inside initView.
        return getView(getWindow().getDecorView(), id);
    }

    protected abstract void initView();

    protected abstract int getContentViewResId();
}
