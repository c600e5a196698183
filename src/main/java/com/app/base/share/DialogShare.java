/*
 * Shows the share dialog at full width and turns taps on its three entries into a platform choice.
 * A tap on the chat or moments entry passes TYPE_WECHAT or TYPE_WECHAT_CIRCLE to the listener set
 * through setListener, if one is set, and cancel passes nothing. Every click, whichever view it
 * came from, ends by dismissing the dialog.
 */
package com.app.base.share;

import android.content.Context;
import android.view.View;

import com.app.base.R;
import com.app.base.ui.dialog.base.BaseDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class DialogShare extends BaseDialog {

    public static final int TYPE_WECHAT = 1;
    public static final int TYPE_WECHAT_CIRCLE = 2;

    public DialogShare(Context context) {
        super(context);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.dialog_share;
    }

    @Override
    protected void initView() {
        mWidthScale = 1.0f;
        getView(R.id.ll_wechat).setOnClickListener(this);
        getView(R.id.ll_wechat_circle).setOnClickListener(this);
        getView(R.id.tv_cancel).setOnClickListener(this);

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.ll_wechat) {
            if (listener != null) {
                listener.onPlatformSelected(TYPE_WECHAT);
            }

        } else if (id == R.id.ll_wechat_circle) {
            if (listener != null) {
                listener.onPlatformSelected(TYPE_WECHAT_CIRCLE);
            }

        } else if (id == R.id.tv_cancel) {
            // 取消：只关闭弹窗
        } else {
        }
        // Dismissal runs after the listener returns, so the listener runs while the dialog is
        // still showing.
        dismiss();
    }


    public interface OnPlatformSelectedListener {
        void onPlatformSelected(int platform);
    }

    /**
     * May stay null, in which case clicks only dismiss the dialog.
     */
    private OnPlatformSelectedListener listener;

    public void setListener(OnPlatformSelectedListener listener) {
        this.listener = listener;
    }


}
