/*
 * Sets a view's height or margins by changing its layout params and applying them back with
 * setLayoutParams, so a layout pass is requested. Null views are ignored. Views without params get
 * new WRAP_CONTENT params.
 */
package com.app.base.util;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;

/**
 * View布局工具类
 */
public class LayoutHelper {

    public static void setViewHeight(View view, int height) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            // A view with no params gets a WRAP_CONTENT width plus the requested height.
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
        } else {
            params.height = height;
        }
        view.setLayoutParams(params);
    }

    public static void setLeftMargin(View view, int left) {
        if (view == null) {
            return;
        }
        // Integer.MIN_VALUE tells setMargins to leave that side unchanged.
        setMargins(view, left, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE);
    }

    public static void setTopMargin(View view, int top) {
        if (view == null) {
            return;
        }
        setMargins(view, Integer.MIN_VALUE, top, Integer.MIN_VALUE, Integer.MIN_VALUE);
    }

    public static void setMargins(View view, int left, int top, int right, int bottom) {
        if (view == null) {
            return;
        }
        // The cast throws ClassCastException when the parent's params are not MarginLayoutParams.
        MarginLayoutParams params = (MarginLayoutParams) view.getLayoutParams();
        if (params == null) {
            // With no existing params, width and height default to WRAP_CONTENT.
            params = new MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Integer.MIN_VALUE is the "keep current" marker, so it can never be set as a margin.
        if (left != Integer.MIN_VALUE) {
            params.leftMargin = left;
        }
        if (top != Integer.MIN_VALUE) {
            params.topMargin = top;
        }
        if (right != Integer.MIN_VALUE) {
            params.rightMargin = right;
        }
        if (bottom != Integer.MIN_VALUE) {
            params.bottomMargin = bottom;
        }
        view.setLayoutParams(params);
    }

}
