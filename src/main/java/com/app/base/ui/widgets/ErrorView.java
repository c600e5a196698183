/*
 * A full-area error panel. Each constructor leads to the three-argument one, which inflates
 * layout_error into this LinearLayout, sets the content background and keeps the icon, type, tip
 * and refresh views in public fields. Callers then fill in the texts and attach a click handler to
 * the refresh view.
 */
package com.app.base.ui.widgets;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.base.R;

public class ErrorView extends
        LinearLayout {

    public ImageView errorIcon;
    public TextView errorType;
    public TextView errorTip;
    public TextView refreshView;

    public ErrorView(Context context) {
        this(context, null);
    }

    public ErrorView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ErrorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Inflating with this as the parent attaches the layout's children directly here, so the
        // findViewById lookups below must run after it.
        inflate(getContext(), R.layout.layout_error, this);
        setBackgroundResource(R.color.bg_content_color);
        errorIcon = (ImageView) findViewById(R.id.iv_error_icon);
        errorType = (TextView) findViewById(R.id.error_type);
        errorTip = (TextView) findViewById(R.id.tv_error_tip);
        refreshView = (TextView) findViewById(R.id.refresh_immediately);
    }

    public void setOnRefreshListener(OnClickListener onClickListener) {
        refreshView.setOnClickListener(onClickListener);
    }

    public void setErrorType(String type) {
        errorType.setText(type);
    }

    public void setErrorTip(String tip) {
        errorTip.setText(tip);
    }
}
