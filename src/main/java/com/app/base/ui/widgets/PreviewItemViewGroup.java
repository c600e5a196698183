/*
 * A vertical, padded LinearLayout that builds one row per map entry. setItems inflates an ItemView
 * for each key/value pair and adds it, and the addView override spaces every row after the first
 * with a 10dp top margin. Rows are appended to existing children, so calling setItems twice keeps
 * both sets.
 */
package com.app.base.ui.widgets;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.app.base.R;
import com.common.library.utils.DensityUtils2;

import java.util.Map;

/**
 * 预览Item容器
 */

public class PreviewItemViewGroup extends LinearLayout {

    /**
     * 10dp in pixels, computed once in init and used as the gap between rows.
     */
    private int dp10;

    public PreviewItemViewGroup(Context context) {
        super(context);
        init(context);
    }

    public PreviewItemViewGroup(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PreviewItemViewGroup(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setBackgroundColor(ContextCompat.getColor(context, R.color.bg_content_color));
        setOrientation(VERTICAL);
        int padding = DensityUtils2.dpToPx(15.0F);
        setPadding(padding, padding, padding, padding);
        dp10 = DensityUtils2.dpToPx(10.0F);
    }

    /**
     * 设置预览Item数据集，并自动布局
     *
     * @param items 数据集合
     */
    public void setItems(Map<String, String> items) {
        setItems(items, R.layout.layout_preview_item_view);
    }

    /**
     * 设置预览Item数据集，并自动布局
     *
     * @param items    数据集合
     * @param layoutId ItemView布局文件，需要继承自ItemView
     */
    public void setItems(Map<String, String> items, int layoutId) {
        // A null or empty map adds nothing; rows follow the map's own iteration order.
        if (items != null && !items.isEmpty()) {
            ItemView itemView;
            for (Map.Entry<String, String> entry : items.entrySet()) {
                // Inflating with this as parent but without attaching gives the row LinearLayout
                // layout params; the layout's root must be an ItemView or the cast throws
                // ClassCastException.
                itemView = (ItemView) LayoutInflater.from(getContext()).inflate(layoutId, this, false);
                itemView.setLeftText(entry.getKey());
                // Null or empty values show as "-" so the row is never blank.
                if (TextUtils.isEmpty(entry.getValue())) {
                    itemView.setRightText("-");
                } else {
                    itemView.setRightText(entry.getValue());
                }
                addView(itemView);
            }
        }
    }

    @Override
    public void addView(View child) {
        super.addView(child);
        // The first child gets no margin, so the gap only separates rows; e.g. with three rows,
        // the second and third each get dp10 above them.
        if (getChildCount() > 1) {
            LinearLayout.LayoutParams layoutParams = (LayoutParams) child.getLayoutParams();
            layoutParams.topMargin = dp10;
            child.setLayoutParams(layoutParams);
        }
    }
}
