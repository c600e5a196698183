/*
 * Tells a WheelView's listeners the old and new selected index.
 */
package com.app.base.ui.widgets.wheel;

/**
 * 滚轮选中项变化回调
 */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
