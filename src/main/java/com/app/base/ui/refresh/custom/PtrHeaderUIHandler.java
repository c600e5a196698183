/*
 * Holds a refresh header view and offers empty callbacks for reset, refresh start, refresh
 * completion and position change; a subclass overrides only the ones it needs to update the
 * header.
 */
package com.app.base.ui.refresh.custom;

import android.view.View;

import com.app.base.ui.refresh.PtrFrameLayout;
import com.app.base.ui.refresh.indicator.PtrIndicator;

/**
 * 刷新头部的 UI 回调，子类按需覆盖
 */
public class PtrHeaderUIHandler {
    protected final View header;

    public PtrHeaderUIHandler(View header) {
        this.header = header;
    }

    public void onUIReset(PtrFrameLayout frame) {}

    public void onUIRefreshBegin(PtrFrameLayout frame) {}

    public void onUIRefreshComplete(PtrFrameLayout frame) {}

    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {}
}
