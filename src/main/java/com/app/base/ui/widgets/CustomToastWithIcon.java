/*
 * A centred Toast whose custom layout holds an icon and a line of text. setImage changes the icon,
 * and each setText overload fills the text and makes its view visible, so a caller that never sets
 * text keeps the visibility the layout gives it.
 */
package com.app.base.ui.widgets;

import android.content.Context;
import android.support.annotation.StringRes;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.base.R;

/**
 * 定义Toast弹框显示，图片+文字，icon 内容可自定义
 */
public class CustomToastWithIcon extends Toast {
    private TextView tvText;
    private ImageView ivIcon;

    public CustomToastWithIcon(Context context) {
        super(context);
        View view = View.inflate(context, R.layout.layout_toast_with_icon, null);
        setView(view);
        tvText = view.findViewById(R.id.tv_toast_text);
        ivIcon = view.findViewById(R.id.iv_toast_icon);
        setGravity(Gravity.CENTER, 0, 0);
    }

    @Override
    public void setText(CharSequence s) {
        tvText.setText(s);
        tvText.setVisibility(View.VISIBLE);
    }

    @Override
    public void setText(@StringRes int resId) {
        tvText.setText(resId);
        tvText.setVisibility(View.VISIBLE);
    }

    public void setImage(int resId) {
        ivIcon.setImageResource(resId);
    }
}
