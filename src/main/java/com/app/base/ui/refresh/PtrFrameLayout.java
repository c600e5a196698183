/*
 * A pull-to-refresh frame that moves its content and its optional header by translation, driven by
 * a status machine: INIT, then PREPARE while pulling, LOADING while refreshing, COMPLETE, and back
 * to INIT. It intercepts touches only in INIT, after a downward move past the touch slop that the
 * PtrHandler approves. The drag, damped by RESISTANCE, sets the position held in the PtrIndicator.
 * Each position change and status step goes to the header UI handlers. Pulling needs a PtrHandler.
 */
package com.app.base.ui.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.app.base.ui.refresh.custom.PtrHeaderUIHandler;
import com.app.base.ui.refresh.indicator.PtrIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉刷新容器：最后一个子 View 为内容，有两个子 View 时第一个为头部。
 * 下拉超过头部高度松手或 autoRefresh() 开始刷新，refreshComplete() 收回。
 */
public class PtrFrameLayout extends FrameLayout {
    public static final byte PTR_STATUS_INIT = 1, PTR_STATUS_PREPARE = 2, PTR_STATUS_LOADING = 3, PTR_STATUS_COMPLETE = 4;
    /**
     * Damping divisor: a 170-pixel drag moves the content 100 pixels.
     */
    private static final float RESISTANCE = 1.7f;

    private byte mStatus = PTR_STATUS_INIT;
    private PtrHandler mPtrHandler;
    private PtrIndicator mPtrIndicator = new PtrIndicator();
    private final List<PtrHeaderUIHandler> mUIHandlers = new ArrayList<>();
    private final int mTouchSlop;
    /**
     * Y of the last ACTION_DOWN; both intercepting and dragging measure distance from here.
     */
    private float mDownY;
    /**
     * True only while a finger drags; passed to the UI handlers with each position change.
     */
    private boolean mUnderTouch;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setPtrHandler(PtrHandler handler) {
        mPtrHandler = handler;
    }

    public void setPtrIndicator(PtrIndicator indicator) {
        mPtrIndicator = indicator;
    }

    public void addPtrUIHandler(PtrHeaderUIHandler handler) {
        mUIHandlers.add(handler);
    }

    public boolean isRefreshing() {
        return mStatus == PTR_STATUS_LOADING;
    }

    public View getContentView() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    public View getHeaderView() {
        return getChildCount() > 1 ? getChildAt(0) : null;
    }

    /**
     * The refresh threshold is the indicator's header height if positive, else the header view's
     * measured height; if it ends at 0 or below, no release starts a refresh.
     */
    private int getRefreshOffset() {
        int height = mPtrIndicator.getHeaderHeight();
        if (height <= 0 && getHeaderView() != null) height = getHeaderView().getMeasuredHeight();
        return height;
    }

    /** Opens the header and starts a refresh, as a pull would. */
    public void autoRefresh() {
        // Ignored unless idle, so a call during a pull or a refresh does nothing.
        if (mStatus != PTR_STATUS_INIT) return;
        mStatus = PTR_STATUS_PREPARE;
        moveTo(getRefreshOffset());
        startRefresh();
    }

    public void refreshComplete() {
        if (mStatus != PTR_STATUS_LOADING) return;
        mStatus = PTR_STATUS_COMPLETE;
        // Handlers hear completion while the status is COMPLETE, before the move back to 0 and the
        // reset to INIT.
        for (PtrHeaderUIHandler h : mUIHandlers) h.onUIRefreshComplete(this);
        moveTo(0);
        reset();
    }

    private void startRefresh() {
        // Set before the callbacks, so isRefreshing is already true inside onRefreshBegin.
        mStatus = PTR_STATUS_LOADING;
        for (PtrHeaderUIHandler h : mUIHandlers) h.onUIRefreshBegin(this);
        if (mPtrHandler != null) mPtrHandler.onRefreshBegin(this);
    }

    private void reset() {
        mStatus = PTR_STATUS_INIT;
        for (PtrHeaderUIHandler h : mUIHandlers) h.onUIReset(this);
    }

    private void moveTo(int pos) {
        // An unchanged position gives no translation and no handler callback.
        if (pos == mPtrIndicator.getCurrentPosY()) return;
        mPtrIndicator.setCurrentPos(pos);
        View content = getContentView();
        if (content != null) content.setTranslationY(pos);
        // The header sits one header-height above the content: hidden at 0, fully shown when pos
        // equals its height.
        if (getHeaderView() != null) getHeaderView().setTranslationY(pos - getHeaderView().getMeasuredHeight());
        for (PtrHeaderUIHandler h : mUIHandlers) h.onUIPositionChange(this, mUnderTouch, mStatus, mPtrIndicator);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // During a refresh, or with no handler, child views get all events.
        if (!isEnabled() || mPtrHandler == null || mStatus != PTR_STATUS_INIT) return super.onInterceptTouchEvent(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && ev.getY() - mDownY > mTouchSlop) {
            return mPtrHandler.checkCanDoRefresh(this, getContentView(), getHeaderView());
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || mPtrHandler == null) return super.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // The first move turns INIT into PREPARE; moves in LOADING or COMPLETE are
                // consumed without moving the frame.
                if (mStatus == PTR_STATUS_INIT) mStatus = PTR_STATUS_PREPARE;
                if (mStatus != PTR_STATUS_PREPARE) return true;
                mUnderTouch = true;
                // Clamped at 0; for example, a 340-pixel pull places the content at 200.
                moveTo(Math.max(0, (int) ((ev.getY() - mDownY) / RESISTANCE)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mUnderTouch = false;
                if (mStatus != PTR_STATUS_PREPARE) return true;
                int offset = getRefreshOffset();
                // With a header height of 150, a release at 180 snaps to 150 and refreshes, and a
                // release at 120 goes back to 0 and INIT.
                if (mPtrIndicator.getCurrentPosY() >= offset && offset > 0) {
                    moveTo(offset);
                    startRefresh();
                } else {
                    moveTo(0);
                    reset();
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
