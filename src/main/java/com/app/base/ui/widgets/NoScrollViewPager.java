/*
 * A ViewPager whose swipe paging is off until setScroll(true) is called. While it is off, both
 * touch handlers return false, so the pager neither intercepts nor consumes touches and they stay
 * with its children.
 */
package com.app.base.ui.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NoScrollViewPager extends ViewPager{
    private boolean isScroll;

    public NoScrollViewPager(Context context) {
        super(context);
        this.isScroll=false;
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        // isScroll is not assigned here, so it keeps the field default false and XML-inflated
        // pagers also start with swiping off.
        super(context, attrs);
    }
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if(isScroll){
            return super.onTouchEvent(ev);
        }else {
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(isScroll){
            return super.onInterceptTouchEvent(ev);
        }else {
            return false;
        }

    }
    public void setScroll(boolean scroll) {
        isScroll = scroll;
    }
}
