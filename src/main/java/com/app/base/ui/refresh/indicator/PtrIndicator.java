/*
 * Stores the header height and the current pull position, and keeps the previous position each
 * time a new one is set.
 */
package com.app.base.ui.refresh.indicator;

/**
 * 下拉位置记录：当前/上一次位置与头部高度
 */
public class PtrIndicator {
    private int mHeaderHeight;
    private int mCurrentPos;
    private int mLastPos;

    public void setHeaderHeight(int height) {
        mHeaderHeight = height;
    }

    public int getHeaderHeight() {
        return mHeaderHeight;
    }

    public void setCurrentPos(int current) {
        // Setting 10 and then 25 leaves last at 10 and current at 25.
        mLastPos = mCurrentPos;
        mCurrentPos = current;
    }

    public int getCurrentPosY() {
        return mCurrentPos;
    }

    public int getLastPosY() {
        return mLastPos;
    }
}
