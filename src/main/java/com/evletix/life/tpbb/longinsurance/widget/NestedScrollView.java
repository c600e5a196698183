/*
 * Support NestedScrollView with a switch that, when off, refuses a child's request to scroll a
 * rectangle into view, such as a focused child asking to be shown.
 */
package com.evletix.life.tpbb.longinsurance.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Extend NestedScrollView with configurability.
 * Add the ability to prevent pulling the scrollview into focus.
 */
public class NestedScrollView extends android.support.v4.widget.NestedScrollView {
    /**
     * True by default, so stock scrolling behaviour applies until it is switched off.
     */
    private boolean requestRectangleOnScreen = true;

    public NestedScrollView(Context context) {
        super(context);
    }

    public NestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setRequestRectangleOnScreen(boolean requestRectangleOnScreen) {
        this.requestRectangleOnScreen = requestRectangleOnScreen;
    }

    @Override
    public boolean requestChildRectangleOnScreen(View child, Rect rectangle, boolean immediate) {
        // Returning false reports that no scroll took place.
        if (!requestRectangleOnScreen) {
            return false;
        }
        return super.requestChildRectangleOnScreen(child, rectangle, immediate);
    }

}
