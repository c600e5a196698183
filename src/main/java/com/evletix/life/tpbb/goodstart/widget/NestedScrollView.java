/*
 * Lets a caller turn off the scroll that a child triggers when it asks to be brought on screen,
 * such as when a text field gains focus. With the flag left at its default of true, behaviour
 * matches the support NestedScrollView.
 */
package com.evletix.life.tpbb.goodstart.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * 解决子控件触发事件，如输入框焦点会导致NestedScrollView内容自动滚动
 */
public class NestedScrollView extends android.support.v4.widget.NestedScrollView{
    boolean requestRectangleOnScreen = true;

    public NestedScrollView(Context context) {
        super(context);
    }

    public NestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRequestRectangleOnScreen(boolean requestRectangleOnScreen) {
        this.requestRectangleOnScreen = requestRectangleOnScreen;
    }

    @Override
    public boolean requestChildRectangleOnScreen(View child, Rect rectangle, boolean immediate) {
        // Returning false reports that no scroll took place and skips the parent's logic entirely.
        return !requestRectangleOnScreen ? false : super.requestChildRectangleOnScreen(child, rectangle, immediate);
    }
}
