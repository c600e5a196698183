/*
 * Caps a FrameLayout's measured height at a pixel limit that is fixed during construction.
 * initAttrs reads a ratio and an optional dimension, init turns them into mMaxHeight using the
 * display height, and onMeasure clamps the incoming height spec to that limit before normal
 * FrameLayout measurement runs. The limit is never recomputed after construction.
 */
package com.app.base.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.app.base.R;

/**
 * 具有最大高度的 View
 * <p>
 * 最大高度默认为屏幕高度的 {@link #DEFAULT_MAX_RATIO} 倍，设置了高度时取设置高度与该值中的小值
 */

public class MaxHeightFrameLayout extends FrameLayout {
    private static final float DEFAULT_MAX_RATIO = 0.6f;
    /**
     * Zero means no dimension was given; init treats any value at or below zero as unset.
     */
    private static final float DEFAULT_MAX_HEIGHT = 0.0f;

    // 最大高度 = mMaxRatio * 屏幕高度
    private float mMaxRatio = DEFAULT_MAX_RATIO;
    //最大高度
    private float mMaxHeight = DEFAULT_MAX_HEIGHT;

    public MaxHeightFrameLayout(Context context) {
        super(context);
        init();
    }

    public MaxHeightFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initAttrs must run before init, because init combines the attribute values into the
        // final cap.
        initAttrs(context, attrs);
        init();
    }

    public MaxHeightFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
        init();
    }

    /**
     * 初始化属性
     *
     * @param context 上下文
     * @param attrs   属性合集
     */
    private void initAttrs(Context context, AttributeSet attrs) {
        final TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightFrameLayout);

        // Only attributes actually present are iterated, so absent ones keep their field defaults.
        final int indexCount = array.getIndexCount();

        // 循环获取属性值
        for (int i = 0; i < indexCount; i++) {
            final int index = array.getIndex(i);

            // 获取最大高度比例
            if (index == R.styleable.MaxHeightFrameLayout_mhv_HeightRatio) {
                mMaxRatio = array.getFloat(index, DEFAULT_MAX_RATIO);
            }
            // 获取最大高度
            else if (index == R.styleable.MaxHeightFrameLayout_mhv_HeightDimen) {
                mMaxHeight = array.getDimension(index, DEFAULT_MAX_HEIGHT);
            }
        }

        // The TypedArray has to be recycled once its values are read.
        array.recycle();
    }

    private void init() {
        // 如果没有设置高度，那么使用屏幕高度 * 比例
        if (mMaxHeight <= 0) {
            // With a 2000 px display and the default ratio 0.6, the cap becomes 1200 px.
            mMaxHeight = mMaxRatio * getScreenHeight(getContext());
        }
        // 如果设置了高度，则取设置高度与 屏幕高度*比例 中的小值
        else {
            // Example: a dimension of 1500 px on a 2000 px display with ratio 0.6 gives min(1500,
            // 1200) = 1200; a dimension of 800 px stays 800.
            mMaxHeight = Math.min(mMaxHeight, mMaxRatio * getScreenHeight(getContext()));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 获取设置的高度模式
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        // 获取设置的高度数值
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        // 如果指定某一值，如果超过最大高度，给最大高度值
        if (heightSpecMode == MeasureSpec.EXACTLY && heightSpecSize > mMaxHeight) {
            // An exact height above the cap is cut down and the float cap is truncated, e.g.
            // 1200.6 becomes 1200; the mode stays EXACTLY.
            heightSpecSize = (int) mMaxHeight;
        }
        // 如果没有指定，限制不能超过最大高度
        // An unspecified height becomes at most the maximum height, so children cannot grow past it.
        if (heightSpecMode == MeasureSpec.UNSPECIFIED) {
            heightSpecSize = (int) mMaxHeight;
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSpecSize, MeasureSpec.AT_MOST);
        }
        // 如果值高度模式是至多，则不能大于最大高度，如果大于则设置最大高度，否则设置设置的则还是不变
        if (heightSpecMode == MeasureSpec.AT_MOST) {
            // An AT_MOST bound below the cap is kept; one above it is lowered to the cap.
            heightSpecSize = heightSpecSize > mMaxHeight ? (int) mMaxHeight : heightSpecSize;
        }
        // 高度模式没变
        heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);

        // Only the size is capped; the incoming mode is passed on unchanged, except that
        // UNSPECIFIED became AT_MOST above.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(heightSpecSize, heightSpecMode));
    }

    private int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Reads the height in pixels of the default display through the window service.
        return wm.getDefaultDisplay().getHeight();
    }
}
