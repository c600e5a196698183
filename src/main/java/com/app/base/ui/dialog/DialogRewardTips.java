/*
 * A centered dialog that shows a reward message built from a formatted HTML string resource and
 * lets the user confirm it or close it. Confirming calls the RewardTipsListener, if one is set,
 * and then dismisses; the cancel icon only dismisses.
 */
package com.app.base.ui.dialog;

import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.app.base.R;
import com.app.base.ui.dialog.base.BaseDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 奖励提示
 */

public class DialogRewardTips extends BaseDialog {

    private RewardTipsListener rewardTipsListener;
    private TextView tvContent;

    public DialogRewardTips(Context context) {
        super(context, R.style.default_dialog);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.dialog_reward_tips_layout;
    }

    @Override
    protected void initView() {
        tvContent = (TextView) getView(R.id.tv_content);
        gravity = Gravity.CENTER;

        getView(R.id.tv_sure).setOnClickListener(this);
        getView(R.id.iv_cancel).setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        if (v.getId() == R.id.tv_sure) {
            if (rewardTipsListener != null) {
                rewardTipsListener.onClick();
            }

            dismiss();
        } else if (v.getId() == R.id.iv_cancel) {
            dismiss();
        }
    }

    /**
     * The fee is inserted into dialog_reward_content by getString formatting, and the result is
     * parsed as HTML so markup in the resource is rendered. Nothing happens while the content view
     * has not been looked up.
     */
    public void setContent(CharSequence fee) {
        if (tvContent != null) {
            String content = getContext().getString(R.string.dialog_reward_content, fee);
            tvContent.setText(Html.fromHtml(content));
        }
    }

    public void setRewardTipsListener(RewardTipsListener rewardTipsListener) {
        this.rewardTipsListener = rewardTipsListener;
    }

    public interface RewardTipsListener {
        void onClick();
    }
}
