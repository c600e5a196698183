/*
 * A LinearLayout that inflates its own preview layout and keeps its title TextView and its item
 * container, replacing only the container's top and bottom padding with 8dp each. The setters
 * return this view so calls can be chained, and both text setters also make the title visible.
 */
package com.evletix.life.tpbb.quickclaim.collect.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.base.ui.widgets.PreviewItemViewGroup;
import com.evletix.life.tpbb.quickclaim.R;
import com.evletix.life.tpbb.quickclaim.data.bean.ClaimInfo;
import com.common.library.utils.DensityUtils;

/**
 * 出险人信息
 */

public class PreviewAccidentInfoView extends LinearLayout {

    private TextView tvText;
    private PreviewItemViewGroup viewFirstContainer;

    public PreviewAccidentInfoView(Context context) {
        // Passes null attributes and a zero default style down to the three-argument constructor,
        // where all the setup happens.
        this(context, null);
    }

    public PreviewAccidentInfoView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PreviewAccidentInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With attachToRoot true, the layout's children are added directly to this view, so the
        // findViewById calls below must come after this line.
        LayoutInflater.from(context).inflate(R.layout.layout_preview_accident_info_view, this, true);
        tvText = findViewById(R.id.tv_first_title);
        viewFirstContainer = findViewById(R.id.pivg_first_container);

        // The left and right padding from the layout are read back and kept, and only the vertical
        // padding is replaced with 8dp converted to pixels.
        viewFirstContainer.setPadding(
                viewFirstContainer.getPaddingLeft(),
                DensityUtils.dp2px(8),
                viewFirstContainer.getPaddingRight(),
                DensityUtils.dp2px(8));
    }

    public void setInfo(ClaimInfo info) {

    }

    public PreviewAccidentInfoView setTextVisibility(int visibility) {
        tvText.setVisibility(visibility);
        return this;
    }

    /**
     * Both setText overloads force the title to VISIBLE, so a caller that wants it hidden must
     * call setTextVisibility after setting the text.
     */
    public PreviewAccidentInfoView setText(@StringRes int resId) {
        tvText.setText(resId);
        setTextVisibility(View.VISIBLE);
        return this;
    }

    public PreviewAccidentInfoView setText(CharSequence text) {
        tvText.setText(text);
        setTextVisibility(View.VISIBLE);
        return this;
    }

}
