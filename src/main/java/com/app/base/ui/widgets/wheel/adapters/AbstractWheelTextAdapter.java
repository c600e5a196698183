/*
 * Supplies a WheelView's rows. Each call inflates the item layout and fills its text view with the
 * subclass's text for the index, or with an empty string outside 0..count-1.
 */
package com.app.base.ui.widgets.wheel.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 滚轮文字适配器：用条目布局显示 getItemText 的文字，越界位置显示空白
 */
public abstract class AbstractWheelTextAdapter {
    protected final Context context;
    private final int itemResourceId;
    private final int itemTextResourceId;

    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
        this.context = context;
        this.itemResourceId = itemResource;
        this.itemTextResourceId = itemTextResource;
    }

    public abstract int getItemsCount();

    public abstract CharSequence getItemText(int index);

    public View getItem(int index, ViewGroup parent) {
        // A new view is inflated on every call; no row is reused.
        View view = LayoutInflater.from(context).inflate(itemResourceId, parent, false);
        boolean inRange = index >= 0 && index < getItemsCount();
        ((TextView) view.findViewById(itemTextResourceId)).setText(inRange ? getItemText(index) : "");
        return view;
    }
}
