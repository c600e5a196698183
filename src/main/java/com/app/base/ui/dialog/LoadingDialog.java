/*
 * A centered loading dialog with an optional text message. The message comes from a constructor,
 * as a String or a string resource, or later from setMessage. It is kept in a field and copied
 * into the label at show time, so a message stored while the label was not yet available still
 * appears.
 */
package com.app.base.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.app.base.R;
import com.app.base.ui.dialog.base.BaseDialog;

public class LoadingDialog extends BaseDialog {

    private TextView tvLoading;
    private String message;

    public LoadingDialog(Context context) {
        super(context, R.style.default_dialog);
    }

    public LoadingDialog(Context context, String message) {
        this(context);

        this.message = message;
    }

    public LoadingDialog(Context context, int id) {
        // Resolves the resource id to text through the Context, then follows the String
        // constructor.
        this(context, context.getString(id));
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.layout_loading_dialog;
    }

    @Override
    protected void initView() {
        tvLoading = (TextView) getView(R.id.tv_loading);
        gravity = Gravity.CENTER;
    }

    public void setMessage(String message) {
        this.message = message;
        if (tvLoading != null) {
            tvLoading.setText(message);
        }
    }

    public void setMessageRes(int msgRes) {
        // The field is assigned here and again inside setMessage, which also updates the label if
        // it exists.
        message = getContext().getString(msgRes);
        setMessage(message);
    }

    @Override
    public void show() {
        // An empty message leaves whatever text the layout or an earlier call put in the label.
        if (!TextUtils.isEmpty(message)) {
            tvLoading.setText(message);
        }
        super.show();
    }
}
