package com.common.library.ui.widgets.recyclerview;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A vertical LinearLayoutManager that can refuse to scroll a focused child into view (so a
 * focused EditText does not make the list jump).
 */
public class CustomLayoutManager extends LinearLayoutManager {
    private boolean requestRectangleOnScreen = true;

    public CustomLayoutManager(Context context) {
        super(context);
    }

    public void setRequestRectangleOnScreen(boolean request) {
        requestRectangleOnScreen = request;
    }

    @Override
    public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate, boolean focusedChildVisible) {
        return requestRectangleOnScreen && super.requestChildRectangleOnScreen(parent, child, rect, immediate, focusedChildVisible);
    }
}
