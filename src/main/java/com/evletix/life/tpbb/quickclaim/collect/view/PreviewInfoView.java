/*
 * A section view built from a fixed layout with a divider, an optional title, optional text and a
 * container of key-value rows. The setters return this so calls can be chained. setInfo appends
 * one row per map entry below any rows already added.
 */
package com.evletix.life.tpbb.quickclaim.collect.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.base.ui.widgets.ItemView;
import com.evletix.life.tpbb.quickclaim.R;
import com.common.library.utils.DensityUtils2;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 描述: 信息标题+item组件
 */

public class PreviewInfoView extends LinearLayout {
    private TextView tvTitle;
    private TextView tvText;
    private LinearLayout llItemContainer;

    private View divider;

    /**
     * 10dp converted to pixels once and used as the top margin of every row.
     */
    private int dp10;

    public PreviewInfoView(Context context) {
        this(context, null);
    }

    public PreviewInfoView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PreviewInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.layout_preview_info_view, this, true);

        divider = findViewById(R.id.divider);

        tvTitle = (TextView) findViewById(R.id.tv_title);
        llItemContainer = (LinearLayout) findViewById(R.id.ll_item_container);
        tvText = (TextView) findViewById(R.id.tv_text);
        dp10 = DensityUtils2.dpToPx(10.0F);
    }

    /**
     * 设置分割线是否显示
     */
    public PreviewInfoView setDivider(boolean visible) {
        divider.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    /**
     * Takes a string resource id; 0 or a negative value hides the title instead of setting text.
     */
    public PreviewInfoView setTitle(int title) {
        if(title > 0) {
            tvTitle.setText(title);
            tvTitle.setVisibility(VISIBLE);
        } else {
            tvTitle.setVisibility(GONE);
        }
        return this;
    }

    /**
     * Same rule as setTitle: a positive resource id shows the text, anything else hides it.
     */
    public PreviewInfoView setText(int text) {
        if(text > 0) {
            tvText.setText(text);
            tvText.setVisibility(VISIBLE);
        } else {
            tvText.setVisibility(GONE);
        }

        return this;
    }

    /**
     * Rows are appended without clearing earlier ones, so calling twice shows both sets. Row order
     * follows HashMap iteration order, not insertion order.
     */
    public void setInfo(HashMap<String, String> info) {
        if(info != null && !info.isEmpty()) {
            llItemContainer.setVisibility(VISIBLE);
            Iterator<Map.Entry<String, String>> iterator = info.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                // Inflating against this LinearLayout without attaching gives the row
                // LinearLayout.LayoutParams built from its XML, which the cast below relies on.
                ItemView itemView = (ItemView) LayoutInflater.from(getContext()).inflate(R.layout.layout_preview_item_view, this, false);
                itemView.setLeftText(entry.getKey());
                // Null or empty values show as "-" so the right column never renders blank.
                if(TextUtils.isEmpty(entry.getValue())) {
                    itemView.setRightText("-");
                } else {
                    itemView.setRightText(entry.getValue());
                }
                LayoutParams layoutParams = (LayoutParams) itemView.getLayoutParams();
                layoutParams.topMargin = dp10;
                llItemContainer.addView(itemView, layoutParams);
            }
        } else if(llItemContainer.getChildCount() == 0) {
            llItemContainer.setVisibility(GONE);
        }
    }
}
