/*
 * A vertical LinearLayout that surrounds its children with optional separators: at the top a grey
 * spacer block above a thin divider line, and at the bottom a divider line above a spacer block.
 * All four are created hidden. Callers show or hide each one with set, which can also indent it by
 * the common left margin, or hide all four with reset.
 */
package com.app.base.ui.widgets;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.app.base.R;
import com.app.base.util.LayoutHelper;
import com.app.base.util.VisibilityHelper;

/**
 * <pre>
 *     描述：可以添加首尾divider的 LinearLayout。
 * 分隔线方向均为水平方向,若需要竖直方向分隔线,可以用该实现类为参考
 * </pre>
 */

public class DividerLinearLayout extends LinearLayout {

    private View dividerTop;//头部分隔线 细线
    private View dividerBottom;//低部分隔线 细线

    private View spaceTop;//头部分割线 矩形
    private View spaceBottom;//低部分割线 矩形

    private boolean isDividerAdded = false;//是否添加 divider

    //控制线条样式的属性
    private int spaceColor;//间隔高度 矩阵分割线颜色
    private int spaceBottomHeight;//间隔高度 矩阵分割线底部高度
    private int spaceTopHeight;//间隔高度 矩阵分割线顶部高度

    private int dividerColor; //间隔线颜色
    private int dividerHeight; //间隔线高度

    private int marginLeft; //左侧margin

    public DividerLinearLayout(Context context) {
        this(context, null);
    }

    public DividerLinearLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DividerLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Forced vertical because the separators are full-width rows stacked above and below the
        // content.
        setOrientation(VERTICAL);
        spaceColor = ContextCompat.getColor(context, R.color.default_bg_gray);
        spaceBottomHeight = context.getResources().getDimensionPixelOffset(R.dimen.divider_10);
        spaceTopHeight = spaceBottomHeight;

        dividerColor = ContextCompat.getColor(context, R.color.default_bg_divider);
        dividerHeight = context.getResources().getDimensionPixelOffset(R.dimen.divider_005);
        marginLeft = context.getResources().getDimensionPixelOffset(R.dimen.common_border_hor);
        initAttrs(attrs);
        addDefaultViews();
    }

    /***
     * 添加默认的几个分隔线
     */
    private void addDefaultViews() {
        dividerTop = createView(dividerColor, dividerHeight, 0);
        // dividerTop goes in at index 0 first and spaceTop is then inserted before it, so the
        // spacer ends up above the line.
        addView(dividerTop, 0);

        spaceTop = createView(spaceColor, spaceTopHeight, 0);
        addView(spaceTop, 0);

        dividerBottom = createView(dividerColor, dividerHeight, 0);
        // The bottom pair is appended after whatever children exist at this point.
        addView(dividerBottom);

        spaceBottom = createView(spaceColor, spaceBottomHeight, 0);
        addView(spaceBottom);
    }

    public void reset() {
        // isDividerAdded is still false after construction, so the first reset adds a second set
        // of four and points the fields at it; the first set stays hidden, and later calls only
        // hide.
        if (!isDividerAdded) {
            addDefaultViews();
            isDividerAdded = true;
        }
        set(1, false, false);
        set(2, false, false);
        set(3, false, false);
        set(4, false, false);
    }

    /***
     * 设置divider
     *
     * @param border   位置 1-spaceTop 2-dividerTop 3-dividerBottom 4-spaceBottom
     * @param required 是否显示
     * @param hasLeft  左侧是否有 marginH
     */
    public DividerLinearLayout set(int border, boolean required, boolean hasLeft) {
        // Any border outside 1 to 4 keeps this default, so set(0, true, false) shows the top
        // spacer.
        View target = spaceTop;

        switch (border) {
            case 1:
                target = spaceTop;
                break;
            case 2:
                target = dividerTop;
                break;
            case 3:
                target = dividerBottom;
                break;
            case 4:
                target = spaceBottom;
                break;
            default:
                break;
        }
        VisibilityHelper.setVisible(target, required);

        // The left margin is applied only when showing, so hiding leaves the previous indent in
        // place.
        if (required) {
            LayoutHelper.setLeftMargin(target, hasLeft ? marginLeft : 0);
        }
        // Returns this so calls chain, e.g. set(1, true, false).set(3, true, true).
        return this;
    }

    /***
     * 创建分隔线
     *
     * @param color      颜色
     * @param height     高度
     * @param marginHor 左侧间距
     */
    private View createView(int color, int height, int marginHor) {
        View result = new View(getContext());
        result.setBackgroundColor(color);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, height);
        params.leftMargin = marginHor;
        result.setLayoutParams(params);
        // Starts GONE, so nothing shows until set asks for it.
        result.setVisibility(GONE);
        return result;
    }

    /***
     * xml默认,动态设置的合适调用 set()和reset()
     */
    private void initAttrs(AttributeSet attrs) {

    }
}
