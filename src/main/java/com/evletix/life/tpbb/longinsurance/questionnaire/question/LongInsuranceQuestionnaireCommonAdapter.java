package com.evletix.life.tpbb.longinsurance.questionnaire.question;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evletix.life.tpbb.longinsurance.R;
import com.evletix.life.tpbb.longinsurance.data.model.questionnaire.QuestionnaireInfo;
import com.evletix.life.tpbb.longinsurance.widget.QuestionnaireItemView;

import java.util.List;

/**
 * Binds a list of QuestionnaireInfo.Answer to QuestionnaireItemView rows and applies the
 * questionnaire type's selection rule whenever a row becomes checked. Single choice clears every
 * other row. The exclude-last multi type makes the last row exclude all the others. The
 * multi-subtitle type leaves clearing across groups to the AnswersResetListener, passing the group
 * index. Clearing an answer also sets the values of its checked extras to null.
 */
public class LongInsuranceQuestionnaireCommonAdapter extends BaseQuickAdapter<QuestionnaireInfo.Answer, BaseViewHolder> implements QuestionnaireItemView.OnCheckedChangeListener {

    /**
     * QuestionnaireInfo type constant that selects the rule used in onCheckedChanged.
     */
    private int questionnaireType;
    private AnswersResetListener resetListener;

    /**
     * Group number (1 to 3) reported to the reset listener.
     */
    private int questionIndex;

    public LongInsuranceQuestionnaireCommonAdapter(@Nullable List<QuestionnaireInfo.Answer> data, int questionnaireType, int index) {
        super(R.layout.long_insurance_layout_item_for_questionnaire_common,data);
        this.questionnaireType = questionnaireType;
        this.questionIndex = index;
    }

    @Override
    protected void convert(BaseViewHolder helper, QuestionnaireInfo.Answer item) {
        bindAnswer(helper, item);
    }

    protected void bindAnswer(BaseViewHolder helper, QuestionnaireInfo.Answer item) {
        QuestionnaireItemView itemView = helper.getView(R.id.view_questionnaire_common_item);
        itemView.setCheckedChangeListener(this);
        // Subtracts header rows so the position matches the getData() index used in
        // onCheckedChanged.
        int position = helper.getLayoutPosition() - getHeaderLayoutCount();
        itemView.setInformInfo(item,position);
    }

    @Override
    public void onCheckedChanged(boolean checked, int position) {
        // Unchecking clears nothing and falls through to a refresh.
        if (checked){
            if (questionnaireType == QuestionnaireInfo.QUESTIONNAIRE_TYPE_SINGLE){
                int count = getData().size();
                for (int i = 0; i < count; i ++){
                    if (i == position){
                        continue;
                    }

                    QuestionnaireInfo.Answer answer = getData().get(i);
                    answer.setChecked(false);
                    if (answer.hasExtra()) {
                        for (QuestionnaireInfo.Extra extra : answer.getCheckedExtras()) {
                            extra.setValue(null);
                        }
                    }
                }
            }else if (questionnaireType == QuestionnaireInfo.QUESTIONNAIRE_TYPE_MULTI_ANSWER_EXCLUDE_D){
                // count is the index of the last answer. Example with 4 answers: checking index 3
                // clears 0 to 2, and checking index 1 clears only index 3.
                int count = getData().size() - 1;
                if (position == count){
                    for (int i = 0; i < count; i ++){
                        QuestionnaireInfo.Answer answer = getData().get(i);
                        answer.setChecked(false);
                        if (answer.hasExtra()) {
                            for (QuestionnaireInfo.Extra extra : answer.getCheckedExtras()) {
                                extra.setValue(null);
                            }
                        }
                    }
                }else {
                    QuestionnaireInfo.Answer answer = getData().get(count);
                    answer.setChecked(false);
                    if (answer.hasExtra()) {
                        for (QuestionnaireInfo.Extra extra : answer.getCheckedExtras()) {
                            extra.setValue(null);
                        }
                    }
                }
            }else if (questionnaireType == QuestionnaireInfo.QUESTIONNAIRE_TYPE_MULTI_SUBTITLE_MULTI_ANSWER_EXCLUDE_C){
                // Returns without refreshing this list; the listener refreshes the other groups it
                // clears. Without a listener, no clearing happens.
                if (resetListener != null){
                    resetListener.onAnswersReset(questionIndex);
                }
                return;
            }
        }
        notifyDataSetChanged();
    }

    public void setResetListener(AnswersResetListener resetListener) {
        this.resetListener = resetListener;
    }

    public interface AnswersResetListener {
        void onAnswersReset(int index);
    }
}
