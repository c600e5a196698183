/*
 * Renders one chosen answer: its text, and, when the answer is checked and has extras, a vertical
 * list of key/value rows inflated into ll_item_extras. The container is cleared before the rows
 * are rebuilt on every bind, so recycled views never collect old rows; in any other case it is
 * hidden. Money-type extras are shown through format, and every other type shows its raw value.
 */
package com.evletix.life.tpbb.longinsurance.questionnaire.sign;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.app.base.ui.widgets.ItemView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evletix.life.tpbb.longinsurance.R;
import com.evletix.life.tpbb.longinsurance.data.model.questionnaire.QuestionnaireInfo;
import com.common.library.utils.DensityUtils;

import java.util.List;

public class LongInsuranceQuestionnairePreviewItemAdapter extends BaseQuickAdapter {
    /**
     * Computed once per adapter instance; the margins below are multiples of it: top 10dp, left
     * 20dp, right 50dp.
     */
    private int dp10 = DensityUtils.dp2px(10);

    public LongInsuranceQuestionnairePreviewItemAdapter(@Nullable List<QuestionnaireInfo.Answer> data, int type) {
        super(R.layout.long_insurance_layout_item_for_questionnaire_preview_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        renderAnswer(helper, (QuestionnaireInfo.Answer) item);

    }

    protected void renderAnswer(BaseViewHolder holder, QuestionnaireInfo.Answer answer) {
        holder.setText(R.id.tv_title, answer.getText());
        LinearLayout llExtras = holder.getView(R.id.ll_item_extras);
        if (answer.isChecked() && answer.hasExtra()) {
            llExtras.setVisibility(View.VISIBLE);
            llExtras.removeAllViews();
            for (QuestionnaireInfo.Extra extra : answer.getCheckedExtras()) {
                // Inflated with the container as parent but not attached, so getLayoutParams
                // returns LinearLayout.LayoutParams whose margins can be set before addView.
                ItemView itemView = (ItemView) LayoutInflater.from(holder.itemView.getContext()).inflate(R.layout.layout_preview_item_view, llExtras, false);

                int color = ContextCompat.getColor(holder.itemView.getContext(), R.color.default_text_main);
                itemView.setLeftTextColor(color);
                itemView.setExtraTextColor(color);

                itemView.setLeftText(extra.getKey());
                itemView.setRightTextHint(extra.getHint());
                itemView.setExtraText(extra.getExtra());
                if (extra.getType() == QuestionnaireInfo.Extra.TYPE_INPUT_MONEY) {
                    itemView.setRightText(format(extra.getValue()));
                } else {
                    itemView.setRightText(extra.getValue());
                }

                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) itemView.getLayoutParams();
                layoutParams.topMargin = dp10;
                layoutParams.leftMargin = dp10 * 2;
                layoutParams.rightMargin = dp10 * 5;
                llExtras.addView(itemView, layoutParams);
            }
        } else {
            llExtras.setVisibility(View.GONE);
        }
    }

    /**
     * Parses the string and divides it by 100 with two decimals, e.g. "12345" gives 123.45 and "5"
     * gives 0.05; empty input, "-1" or an unparsable value gives an empty string. No Locale is
     * passed, so the decimal separator follows the device default.
     */
    private String format(String itemValue) {
        if (TextUtils.isEmpty(itemValue) || "-1".equals(itemValue))
            return "";
        else {
            try {
                return String.format("%.2f", Double.valueOf(itemValue) / 100);
            } catch (Exception e) {
                return "";
            }
        }
    }

}
