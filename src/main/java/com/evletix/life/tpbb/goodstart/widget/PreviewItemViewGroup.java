/*
 * A padded vertical list that turns a map of label to value into one ItemView row per entry, with
 * spacing between rows. setItems inflates the rows in the map's iteration order and adds them
 * through the overridden addView, which gives every row after the first a 10 dp top margin.
 */
package com.evletix.life.tpbb.goodstart.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.app.base.ui.widgets.ItemView;
import com.evletix.life.tpbb.goodstart.R;
import com.common.library.utils.DensityUtils;

import java.util.Iterator;
import java.util.Map;

/**
 * 添加投保单模块信息的view
 *
 */

public class PreviewItemViewGroup extends LinearLayout {

    public PreviewItemViewGroup(Context context) {
        this(context, null);
    }

    public PreviewItemViewGroup(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PreviewItemViewGroup(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(ContextCompat.getColor(context, R.color.bg_content_color));
        setOrientation(VERTICAL);

        int padding = DensityUtils.dp2px(15);
        setPadding(padding, padding, padding, padding);
    }

    public void setItems(Map<String, ?> keyValueInfo) {
        setItems(keyValueInfo, R.layout.layout_preview_item_view);
    }

    /**
     * Rows are appended, never cleared, and a null or empty map adds nothing.
     */
    public void setItems(Map<String, ?> keyValueInfo, int itemViewLayoutId) {
        if (keyValueInfo == null || keyValueInfo.isEmpty()) {
            return;
        }
        Iterator<? extends Map.Entry<String, ?>> iterator = keyValueInfo.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, ?> entry = iterator.next();
            ItemView itemView = (ItemView) LayoutInflater.from(getContext()).inflate(itemViewLayoutId, this, false);
            itemView.setLeftText(entry.getKey());
            // A null value shows "-" instead of empty text; other values use toString.
            itemView.setRightText(entry.getValue() == null ? "-" : entry.getValue().toString());
            addView(itemView);
        }
    }

    @Override
    public void addView(View view) {
        super.addView(view);
        // The child count already includes the new view, so the first row keeps its margin and
        // rows from the second onward get 10 dp; only this one-argument addView applies the
        // margin.
        if (getChildCount() > 1) {
            // The cast relies on LinearLayout params, which rows inflated with this as parent
            // carry.
            LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();
            layoutParams.topMargin = DensityUtils.dp2px(10);
            view.setLayoutParams(layoutParams);
        }
    }

}
