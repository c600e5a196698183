/*
 * Shows text in a custom layout centred on the screen. Both setText overloads are overridden to
 * write into that layout's TextView, since the base Toast's setText needs a view made by makeText.
 */
package com.app.base.ui.widgets;

import android.content.Context;
import android.support.annotation.StringRes;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.app.base.R;

/**
 * Toast 弹框样式
 */
public class CustomToast extends Toast {

    private TextView text;

    public CustomToast(Context context) {
        super(context);

        View view = View.inflate(context, R.layout.layout_custom_toast, null);
        setView(view);
        text = view.findViewById(R.id.tv_toast_text);
        setGravity(Gravity.CENTER, 0, 0);
    }

    @Override
    public void setText(CharSequence s) {
        text.setText(s);
    }

    @Override
    public void setText(@StringRes int resId) {
        text.setText(resId);
    }
}
