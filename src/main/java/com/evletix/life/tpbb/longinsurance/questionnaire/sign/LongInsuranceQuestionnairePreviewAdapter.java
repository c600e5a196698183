/*
 * Renders each questionnaire question as one list row: a title, sometimes followed by an indented
 * detail line, and a nested list of chosen answers drawn by
 * LongInsuranceQuestionnairePreviewItemAdapter. The answers come from the third answer group when
 * it has entries, otherwise from the first, and the detail text is taken from the same group. A
 * second question block inside the row is shown only when the second subtitle and the second
 * answer group are both non-empty, and it is hidden explicitly otherwise, so a recycled row never
 * keeps a block from an earlier item.
 */
package com.evletix.life.tpbb.longinsurance.questionnaire.sign;

import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evletix.life.tpbb.longinsurance.R;
import com.evletix.life.tpbb.longinsurance.data.model.questionnaire.QuestionnaireInfo;
import com.common.library.utils.DensityUtils;
import com.common.library.utils.SpanUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 问卷问题预览适配器
 */

public class LongInsuranceQuestionnairePreviewAdapter extends BaseQuickAdapter {

    /**
     * Items are raw objects and convert casts each one to QuestionnaireInfo, so the list passed in
     * must hold only that type or binding throws ClassCastException.
     */
    public LongInsuranceQuestionnairePreviewAdapter(@Nullable List data) {
        super(R.layout.long_insurance_layout_item_for_questionnaire_preview, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        renderQuestionnaire(helper, (QuestionnaireInfo) item);

    }

    /**
     * A fresh nested adapter is created on every bind, so each nested list shows exactly the
     * answers of the item bound now.
     */
    protected void renderQuestionnaire(BaseViewHolder holder, QuestionnaireInfo info) {
        TextView tvTitle = holder.getView(R.id.tv_title);
        RecyclerView rvAnswers = holder.getView(R.id.rv_list_answer);

        // 优先使用第三组选中答案, 为空时使用第一组
        ArrayList<QuestionnaireInfo.Answer> answers3 = info.getCheckedAnswers3();
        String details = info.getSubTitle3();
        if (answers3 == null || answers3.isEmpty()) {
            answers3 = info.getCheckedAnswers();
            details = info.getSubTitle();
        }

        // The detail line is added only when both a subtitle and at least one answer exist; e.g.
        // an empty third group falls back to the first group and its subtitle, and if that
        // subtitle is empty the title is shown alone.
        if (TextUtils.isEmpty(details) || answers3 == null || answers3.size() <= 0) {
            tvTitle.setText(info.getTitle());
        } else {
            // SpanUtils puts the title on its own line and indents the detail 35dp from the start.
            tvTitle.setText(new SpanUtils().appendLine(info.getTitle())
                    .append(details)
                    .setLeadingMargin(DensityUtils.dp2px(35), 0)
                    .create());
        }
        rvAnswers.setLayoutManager(new LinearLayoutManager(holder.itemView.getContext()));
        rvAnswers.setAdapter(new LongInsuranceQuestionnairePreviewItemAdapter(answers3, info.getQuestionnaireType()));

        if (!TextUtils.isEmpty(info.getSubTitle2())){
            ArrayList<QuestionnaireInfo.Answer> answers2 = info.getCheckedAnswers2();
            if (answers2 != null && answers2.size() > 0) {
                View viewQuestion2 = holder.getView(R.id.view_question_2);
                viewQuestion2.setVisibility(View.VISIBLE);
                TextView tvTitle2 = viewQuestion2.findViewById(R.id.tv_title);
                RecyclerView rvAnswers2 = viewQuestion2.findViewById(R.id.rv_list_answer);
                tvTitle2.setText(info.getSubTitle2());
                rvAnswers2.setLayoutManager(new LinearLayoutManager(holder.itemView.getContext()));
                rvAnswers2.setAdapter(new LongInsuranceQuestionnairePreviewItemAdapter(answers2, info.getQuestionnaireType()));
            } else {
                holder.getView(R.id.view_question_2).setVisibility(View.GONE);
            }
        } else {
            holder.getView(R.id.view_question_2).setVisibility(View.GONE);
        }
    }
}
