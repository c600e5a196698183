/*
 * A Toolbar that inflates its own row of views: a back icon, a close-all icon, left, centre and
 * right titles, a container for custom centre content, and a refresh header. The constructor finds
 * these views, posts a task that slides the header above the toolbar once it has been measured,
 * then reads XML attributes that decide which parts show and how they are styled. Afterwards the
 * setters show each title only when it has text. setRefreshLayout hooks up a PtrFrameLayout so
 * that the header's top margin follows the pull distance.
 */
package com.app.base.ui.widgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.base.R;
import com.app.base.ui.refresh.PtrFrameLayout;
import com.app.base.ui.refresh.custom.PtrHeaderUIHandler;
import com.app.base.ui.refresh.indicator.PtrIndicator;

/**
 * Toolbar 自定义标题
 */
public class CustomToolbar extends Toolbar {

    private ImageView ivCloseAll;
    private ImageView backIcon;

    // 左中右3个标题TextView
    private TextView leftTitle;
    private TextView centerTitle;
    private TextView rightTitle;

    /**
     * Only valid inside initAttrs, which obtains and recycles it; it must not be read after
     * construction.
     */
    private TypedArray typedArray;

    /**
     * Holds caller-inflated centre content; inflateIntoCenterContainer clears it before each
     * inflate.
     */
    private LinearLayout centerContainer;

    private View refreshHeader;
    public CustomToolbar(Context context) {
        this(context, null);
    }

    public CustomToolbar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomToolbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attaches the layout's children directly to this toolbar, which the findViewById calls
        // below depend on.
        LayoutInflater.from(context).inflate(R.layout.layout_for_toolbar, this, true);

        centerContainer = findViewById(R.id.llayout_center_container);
        ivCloseAll = findViewById(R.id.toolbar_iv_close_all);
        backIcon = findViewById(R.id.iv_back);
        leftTitle = findViewById(R.id.tv_title_left);
        centerTitle = findViewById(R.id.tv_center_title);
        rightTitle = findViewById(R.id.tv_right_title);

        refreshHeader = findViewById(R.id.refresh_header);

        // 测量完成后将刷新提醒控件隐藏到toolbar上方
        refreshHeader.post(new Runnable() {
            @Override
            public void run() {
                // The posted task runs after measurement, so for a 48 px header the top margin
                // becomes -48 and the header sits just above the visible toolbar; the cast needs
                // the header's parent to be a LinearLayout.
                LinearLayout.LayoutParams headerParams = (LinearLayout.LayoutParams) refreshHeader.getLayoutParams();

                headerParams.topMargin = -refreshHeader.getMeasuredHeight();

                refreshHeader.setLayoutParams(headerParams);
            }
        });


        // Removes the toolbar's default start and end content insets so the inflated row reaches
        // the edges.
        setContentInsetsRelative(0, 0);

        // Runs last because it changes the views looked up above.
        initAttrs(attrs);
    }

    private void initAttrs(AttributeSet attrs) {
        // Views created from code without attributes keep the visibility and style given in the
        // layout.
        if (attrs == null) {
            return;
        }

        typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CustomToolbar);

        boolean hasBackIcon;

        // hasBackIcon later decides which left-text margin applies.
        if (!typedArray.hasValue(R.styleable.CustomToolbar_backIcon)) {
            backIcon.setVisibility(View.GONE);
            hasBackIcon = false;
        } else {
            backIcon.setVisibility(View.VISIBLE);
            hasBackIcon = true;
            backIcon.setImageDrawable(typedArray.getDrawable(R.styleable.CustomToolbar_backIcon));
            if (typedArray.hasValue(R.styleable.CustomToolbar_backToLeftBorderMargin)) {
                // The back margin is applied as left padding of the icon rather than as a layout
                // margin.
                backIcon.setPadding((int) typedArray.getDimension(R.styleable.CustomToolbar_backToLeftBorderMargin, 0), 0, 0, 0);
            }
        }

        if (typedArray.hasValue(R.styleable.CustomToolbar_leftText)) {
            leftTitle.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) leftTitle.getLayoutParams();
            // leftTextToBackMargin is used only with a back icon; otherwise, or when it is absent,
            // onlyLeftTextToLeftBorderMargin is used if set, so a back icon plus only the border
            // margin still gets the border margin.
            if (hasBackIcon
                    && typedArray.hasValue(R.styleable.CustomToolbar_leftTextToBackMargin)) {
                layoutParams.leftMargin = (int) typedArray.getDimension(R.styleable.CustomToolbar_leftTextToBackMargin, 0);
            } else if (typedArray.hasValue(R.styleable.CustomToolbar_onlyLeftTextToLeftBorderMargin)) {
                layoutParams.leftMargin = (int) typedArray.getDimension(R.styleable.CustomToolbar_onlyLeftTextToLeftBorderMargin, 0);
            }

            leftTitle.setText(typedArray.getText(R.styleable.CustomToolbar_leftText));
            if (typedArray.hasValue(R.styleable.CustomToolbar_leftTextColor)) {
                // Each style attribute is read only when present, so the 0 defaults are never
                // applied and unset values keep the layout's style.
                leftTitle.setTextColor(typedArray.getColor(R.styleable.CustomToolbar_leftTextColor, 0));
            }
            if (typedArray.hasValue(R.styleable.CustomToolbar_leftTextSize)) {
                // getDimension already returns pixels, so the size is set in PX units and a 16sp
                // attribute is scaled only once.
                leftTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, typedArray.getDimension(R.styleable.CustomToolbar_leftTextSize, 0));
            }
        } else {
            leftTitle.setVisibility(View.GONE);
        }
        if (typedArray.hasValue(R.styleable.CustomToolbar_centerText)) {
            centerTitle.setVisibility(View.VISIBLE);
            centerTitle.setText(typedArray.getText(R.styleable.CustomToolbar_centerText));
            if (typedArray.hasValue(R.styleable.CustomToolbar_centerTextColor)) {
                centerTitle.setTextColor(typedArray.getColor(R.styleable.CustomToolbar_centerTextColor, 0));
            }
            if (typedArray.hasValue(R.styleable.CustomToolbar_centerTextSize)) {
                centerTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, typedArray.getDimension(R.styleable.CustomToolbar_centerTextSize, 0));
            }
        } else {
            centerTitle.setVisibility(View.GONE);
        }
        if (typedArray.hasValue(R.styleable.CustomToolbar_rightText)) {
            rightTitle.setVisibility(View.VISIBLE);
            rightTitle.setText(typedArray.getText(R.styleable.CustomToolbar_rightText));

            if (typedArray.hasValue(R.styleable.CustomToolbar_rightTextColor)) {
                rightTitle.setTextColor(typedArray.getColor(R.styleable.CustomToolbar_rightTextColor, 0));
            }

            if (typedArray.hasValue(R.styleable.CustomToolbar_rightTextSize)) {
                rightTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, typedArray.getDimension(R.styleable.CustomToolbar_rightTextSize, 0));
            }
            if (typedArray.hasValue(R.styleable.CustomToolbar_rightTextToRightBorderMargin)) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rightTitle.getLayoutParams();
                layoutParams.rightMargin = (int) typedArray.getDimension(R.styleable.CustomToolbar_rightTextToRightBorderMargin, 0);
            }
        } else {
            rightTitle.setVisibility(View.GONE);
        }

        // Returned to the pool here; every read of typedArray happens above.
        typedArray.recycle();
    }

    /**
     * Replaces any previous centre content. Because inflate attaches to the container, the
     * returned view is centerContainer itself, not the inflated layout's root, so look up inner
     * views from it.
     */
    public View inflateIntoCenterContainer(int layoutId) {
        centerContainer.removeAllViews();
        return LayoutInflater.from(getContext()).inflate(layoutId, centerContainer, true);
    }

    /**
     * If showing the icon or loading the image throws, the icon is hidden with GONE and leaves no
     * space, whereas setBackIcon falls back to INVISIBLE and keeps its space.
     */
    public void setCloseAll(@DrawableRes int resourceId) {
        try {
            ivCloseAll.setVisibility(View.VISIBLE);
            ivCloseAll.setImageResource(resourceId);
        } catch (Throwable e) {
            ivCloseAll.setVisibility(View.GONE);
        }
    }

    public void setBackIcon(@DrawableRes int resourceId) {
        try {
            backIcon.setVisibility(View.VISIBLE);
            backIcon.setImageResource(resourceId);
        } catch (Throwable e) {
            backIcon.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Any id not above zero, such as 0, hides the left title instead of looking up a string.
     */
    public void setLeftText(int resId) {
        if (resId > 0) {
            setLeftText(getResources().getString(resId));
        } else {
            leftTitle.setVisibility(View.GONE);
        }
    }

    /**
     * Null or empty text hides the title, so passing an empty string removes it; any other text is
     * set and shown.
     */
    public void setLeftText(CharSequence text) {
        if (text != null && text.length() > 0) {
            leftTitle.setText(text);
            leftTitle.setVisibility(View.VISIBLE);
        } else {
            leftTitle.setVisibility(View.GONE);
        }
    }

    /**
     * 0 is ignored, so fully transparent 0x00000000 cannot be set through this overload; a
     * ColorStateList can carry it.
     */
    public void setLeftTextColor(@ColorInt int color) {
        if (color != 0) {
            leftTitle.setTextColor(color);
        }
    }

    /**
     * A null list leaves the current colour unchanged.
     */
    public void setLeftTextColor(ColorStateList color) {
        if (color != null) {
            leftTitle.setTextColor(color);
        }
    }

    /**
     * Same rule as the left title: an id not above zero hides the centre title.
     */
    public void setCenterText(int resId) {
        if (resId > 0) {
            setCenterText(getResources().getString(resId));
        } else {
            centerTitle.setVisibility(View.GONE);
        }
    }

    /**
     * Null or empty text hides the centre title; anything else shows it.
     */
    public void setCenterText(CharSequence text) {
        if (text != null && text.length() > 0) {
            centerTitle.setText(text);
            centerTitle.setVisibility(View.VISIBLE);
        } else {
            centerTitle.setVisibility(View.GONE);
        }
    }

    public void setRightText(int resId) {
        if (resId > 0) {
            setRightText(getResources().getString(resId));
        } else {
            rightTitle.setVisibility(View.GONE);
        }
    }

    public void setRightText(CharSequence text) {
        if (text != null && text.length() > 0) {
            rightTitle.setText(text);
            rightTitle.setVisibility(View.VISIBLE);
        } else {
            rightTitle.setVisibility(View.GONE);
        }
    }

    /**
     * As with the left colour, 0 is skipped and the current colour stays.
     */
    public void setRightTextColor(@ColorInt int color) {
        if (color != 0) {
            rightTitle.setTextColor(color);
        }
    }

    public void setRightTextColor(ColorStateList color) {
        if (color != null) {
            rightTitle.setTextColor(color);
        }
    }

    public TextView getLeftTitle() {
        return leftTitle;
    }

    public TextView getCenterTitle() {
        return centerTitle;
    }

    public TextView getRightTitle() {
        return rightTitle;
    }

    public ImageView getBackIcon() {
        return backIcon;
    }

    public ImageView getCloseAll() {
        return ivCloseAll;
    }

    /**
     * 获取刷新提醒控件 该控件默认隐藏在toolbar的上方 设置ptr刷新后自动下拉显示
     */
    public View getRefreshHeader() {
        return refreshHeader;
    }

    /**
     * 设置ptr刷新头部提醒与ToolBar位置跟随
     */
    public void setRefreshLayout(PtrFrameLayout layout) {
        // Uses the header inflated in the constructor, which starts hidden above the toolbar.
        setRefreshLayout(layout, refreshHeader);
    }

    /**
     * 设置ptr刷新头部提醒与ToolBar位置跟随
     */
    public void setRefreshLayout(PtrFrameLayout layout, View refreshHeader) {
        // With either argument null nothing is wired, and the layout keeps its current indicator.
        if (layout != null && refreshHeader != null) {
            PtrIndicator ptrIndicator = new PtrIndicator();
            // A fresh PtrIndicator replaces the layout's own, and its header height is filled in
            // only after the header has been measured, through the posted task.
            layout.setPtrIndicator(ptrIndicator);
            refreshHeader.post(new Runnable() {
                @Override
                public void run() {
                    ptrIndicator.setHeaderHeight(refreshHeader.getMeasuredHeight());
                }
            });

            layout.addPtrUIHandler(new PtrHeaderUIHandler(refreshHeader) {
                @Override
                public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator mPtrIndicator) {
                    super.onUIPositionChange(frame, isUnderTouch, status, mPtrIndicator);

                    // Uses the refreshHeader parameter, not the field, so a caller-supplied header
                    // is the one moved; its parent must be a LinearLayout for this cast.
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) refreshHeader.getLayoutParams();

                    // Adds the change in position since the last update: with a 48 px header at
                    // -48, a pull from 0 to 20 gives -28, and releasing back to 0 restores -48.
                    layoutParams.topMargin += (mPtrIndicator.getCurrentPosY() - mPtrIndicator.getLastPosY());

                    refreshHeader.setLayoutParams(layoutParams);
                }
            });
        }
    }

    /**
     * 设置关闭按钮的点击事件
     */
    public void setCloseAllClickListener(OnClickListener onClickListener) {
        ivCloseAll.setOnClickListener(onClickListener);
    }

    /**
     * 设置回退按钮的点击事件
     */
    public void setBackClickListener(OnClickListener onClickListener) {
        backIcon.setOnClickListener(onClickListener);
    }

    /**
     * 点击标题事件
     */
    public void setCenterTextClickListener(OnClickListener onClickListener) {
        centerTitle.setOnClickListener(onClickListener);
    }

    /**
     * 设置左侧文字的点击事件
     */
    public void setLeftTextClickListener(OnClickListener onClickListener) {
        leftTitle.setOnClickListener(onClickListener);
    }

    /**
     * 设置右侧文字的点击事件
     */
    public void setRightTextClickListener(OnClickListener onClickListener) {
        rightTitle.setOnClickListener(onClickListener);
    }
}
