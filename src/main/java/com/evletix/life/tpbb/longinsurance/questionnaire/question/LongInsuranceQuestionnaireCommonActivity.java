/*
 * Shows one page of a four-page long-term insurance questionnaire, plus sub-pages. The page is
 * chosen by the "index" extra and built by QuestionnaireFactory from the QuestionnaireDetailInfo
 * passed in "detail_question". Up to three answer lists, each with its own adapter, share one
 * QuestionnaireInfo, and adapters call onAnswersReset to clear groups that exclude each other. On
 * next, the page validates, stores its answers in the presenter's detail info, and either opens
 * another instance of this activity or submits on page 4. Open pages stay in step over EventBus:
 * "questionnaire_saved" hands every page the latest detail info, and "questionnaire_finished"
 * closes them all.
 */
package com.evletix.life.tpbb.longinsurance.questionnaire.question;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.base.ui.Router;
import com.app.base.ui.base.AppMVPActivity;
import com.app.base.ui.dialog.CustomDialog;
import com.app.base.validation.Result;
import com.evletix.life.tpbb.longinsurance.R;
import com.evletix.life.tpbb.longinsurance.data.model.questionnaire.QuestionnaireDetailInfo;
import com.evletix.life.tpbb.longinsurance.data.model.questionnaire.QuestionnaireInfo;
import com.common.library.event.EventBus;
import com.common.library.ui.mvp.MvpContract;
import com.common.library.utils.DensityUtils;
import com.common.library.utils.SpanUtils;

/**
 * @Description 长期险问卷页面点
 */
@Route(path = "/longinsurance/questionnaire/common")
public class LongInsuranceQuestionnaireCommonActivity extends AppMVPActivity<QuestionContract.QuestionPresenter>
        implements LongInsuranceQuestionnaireCommonAdapter.AnswersResetListener, QuestionContract.QuestionView, EventBus.EventCallback {

    private TextView numberView;
    private TextView tvTitle;
    private RecyclerView answerList;
    private RecyclerView answerList2;
    private RecyclerView answerList3;
    private TextView noticeView;
    private TextView nextButton;


    /**
     * Page index from the intent: 1 to 4 for main pages, and 12 or 13 for sub-pages reached
     * through submitOrNext.
     */
    private int mIndex;
    /**
     * Model for this page; the adapters change the checked state of its answers and validate()
     * reads it.
     */
    private QuestionnaireInfo questionnaire;

    @Override
    protected QuestionContract.QuestionPresenter createPresenter() {
        return buildPresenter();
    }

    /**
     * Protected factory behind createPresenter, so a subclass can return another presenter.
     */
    protected QuestionContract.QuestionPresenter buildPresenter() {
        return new QuestionPresenterImpl(this);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.long_insurance_activity_questionnaire_common;
    }

    @Override
    protected void initView() {
        super.initView();
        numberView = (TextView) getView(R.id.tv_number);
        tvTitle = (TextView) getView(R.id.tv_title);
        answerList = (RecyclerView) getView(R.id.rv_list_answer);
        noticeView = (TextView)getView(R.id.tv_notice);
        nextButton = (TextView) getView(R.id.tv_next);
        nextButton.setOnClickListener(this);
    }

    @Override
    protected boolean hasCloseAllIcon() {
        return true;
    }

    /**
     * On confirm, the posted "questionnaire_finished" event reaches every subscribed page,
     * including this one, and each finishes in onEvent.
     */
    @Override
    protected void onCloseAllClick(View v) {
        final CustomDialog dialog = new CustomDialog(this, false);
        dialog.setHeaderRes(R.string.close_all_title);
        dialog.setBodyHtmlRes(R.string.close_all_body);
        dialog.setPositiveButtonResWithListener(R.string.close_all_confirm_close_all, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        EventBus.getInstance().postEmpty("questionnaire_finished");
                    }
                })
                .show();
    }

    @Override
    protected void initData() {
        super.initData();
        // Without detail data the page cannot be built, so it toasts and closes before subscribing
        // or touching the presenter.
        QuestionnaireDetailInfo detailInfo = getIntent().getParcelableExtra("detail_question");
        if (detailInfo == null) {
            toast(getString(R.string.default_data_error));
            finish();
            return;
        }
        EventBus.getInstance().subscribe(this, disposables, "questionnaire_saved", "questionnaire_finished");

        getPresenter().setDetailInfo(detailInfo);

        // Defaults to page 1 when the extra is absent.
        mIndex = getIntent().getIntExtra("index", 1);
        questionnaire = QuestionnaireFactory.buildQuestionnaire(mIndex, detailInfo.getQuestions());
        if (mIndex == 4) {
            nextButton.setText(R.string.submit);
        }
        // Example: index 3 shows "3/4" followed by the type text. Index 12 takes the else branch,
        // where 12/10 as a double gives "1.2/4"; index 13 gives "1.3/4".
        if (mIndex <= 4) {
            numberView.setText(mIndex + "/4".concat(questionnaire.getQuestionnaireTypeStr()));
        }else {
            double num = mIndex;
            numberView.setText(num/10 + "/4".concat(questionnaire.getQuestionnaireTypeStr()));
        }

        LongInsuranceQuestionnaireCommonAdapter adapter;
        // The trailing 1 is the group number the adapter passes back to onAnswersReset.
        adapter = new LongInsuranceQuestionnaireCommonAdapter(questionnaire.getAnswers(), questionnaire.getQuestionnaireType(), 1);
        // With a subtitle, the title and subtitle go on two lines with the subtitle indented by
        // 35dp. Only in this case does the first adapter get a reset listener.
        if (!TextUtils.isEmpty(questionnaire.getSubTitle())) {
            String sub = questionnaire.getSubTitle();
            CharSequence span1 = new SpanUtils()
                    .appendLine(questionnaire.getTitle())
                    .append(sub)
                    .setLeadingMargin(DensityUtils.dp2px(35.0f), 0).create();
            tvTitle.setText(span1);
            adapter.setResetListener(this);
        } else {
            tvTitle.setText(questionnaire.getTitle());
        }
        answerList.setLayoutManager(new LinearLayoutManager(this));
        answerList.setAdapter(adapter);

        // Groups 2 and 3 are inflated from their ViewStubs only when both a subtitle and a
        // non-empty answer list exist. Otherwise answerList2 and answerList3 stay null, which
        // onAnswersReset checks before refreshing.
        if (!TextUtils.isEmpty(questionnaire.getSubTitle2()) && questionnaire.getAnswers2() != null && questionnaire.getAnswers2().size() > 0) {
            View view2 = ((ViewStub) getView(R.id.view_question_2)).inflate();
            TextView tvTitle2 = (TextView) getView(view2, R.id.tv_title);
            answerList2 = (RecyclerView) getView(view2, R.id.rv_list_answer);
            tvTitle2.setText(questionnaire.getSubTitle2());
            LongInsuranceQuestionnaireCommonAdapter adapter2 = new LongInsuranceQuestionnaireCommonAdapter(questionnaire.getAnswers2(), questionnaire.getQuestionnaireType(), 2);
            adapter2.setResetListener(this);
            answerList2.setLayoutManager(new LinearLayoutManager(this));
            answerList2.setAdapter(adapter2);
        }

        if (!TextUtils.isEmpty(questionnaire.getSubTitle3()) && questionnaire.getAnswers3() != null && questionnaire.getAnswers3().size() > 0){
            View view3 = ((ViewStub) getView(R.id.view_question_3)).inflate();
            TextView tvTitle3 = (TextView) getView(view3, R.id.tv_title);
            answerList3 = (RecyclerView) getView(view3, R.id.rv_list_answer);
            tvTitle3.setText(questionnaire.getSubTitle3());
            LongInsuranceQuestionnaireCommonAdapter adapter3 = new LongInsuranceQuestionnaireCommonAdapter(questionnaire.getAnswers3(), questionnaire.getQuestionnaireType(), 3);
            adapter3.setResetListener(this);
            answerList3.setLayoutManager(new LinearLayoutManager(this));
            answerList3.setAdapter(adapter3);
        }

        // The notice gets text and is made visible only when the questionnaire has notice text.
        if (!TextUtils.isEmpty(questionnaire.getNotice())){
            noticeView.setText(questionnaire.getNotice());
            noticeView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A failed validation shows its description and keeps the user on this page.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_next) {
            Result result = questionnaire.validate();
            if (result.isPassed()) {
                // add answer info
                submitOrNext();
            } else {
                toast(result.getInvalidDesc());
            }
        }
    }

    /**
     * Makes group 3 exclusive of groups 1 and 2. Checking in 1 or 2 clears group 3, and checking
     * in 3 clears both others, including extra values. Lists that were not inflated are not
     * refreshed.
     */
    @Override
    public void onAnswersReset(int index) {
        if (index == 1 || index == 2){
            if (questionnaire.getAnswers3() != null && !questionnaire.getAnswers3().isEmpty()){
                for (QuestionnaireInfo.Answer answer : questionnaire.getAnswers3()) {
                    answer.setChecked(false);
                    if (answer.hasExtra()) {
                        for (QuestionnaireInfo.Extra checkedExtra : answer.getCheckedExtras()) {
                            checkedExtra.setValue(null);
                        }
                    }
                }
            }
            if (answerList3 != null) {
                answerList3.getAdapter().notifyDataSetChanged();
            }
        }else if (index == 3){
            if (questionnaire.getAnswers() != null && !questionnaire.getAnswers().isEmpty()) {
                for (QuestionnaireInfo.Answer answer : questionnaire.getAnswers()) {
                    answer.setChecked(false);
                    if (answer.hasExtra()) {
                        for (QuestionnaireInfo.Extra checkedExtra : answer.getCheckedExtras()) {
                            checkedExtra.setValue(null);
                        }
                    }
                }
            }

            if (questionnaire.getAnswers2() != null && !questionnaire.getAnswers2().isEmpty()) {
                for (QuestionnaireInfo.Answer answer : questionnaire.getAnswers2()) {
                    answer.setChecked(false);
                    if (answer.hasExtra()) {
                        for (QuestionnaireInfo.Extra checkedExtra : answer.getCheckedExtras()) {
                            checkedExtra.setValue(null);
                        }
                    }
                }
            }
            // answerList is always set in initView, so it is refreshed without a null check.
            answerList.getAdapter().notifyDataSetChanged();
            if (answerList2 != null) {
                answerList2.getAdapter().notifyDataSetChanged();
            }
        }

    }

    /**
     * Events arriving after the page has finished are ignored. "questionnaire_saved" replaces this
     * page's detail info, so a page the user returns to continues with the answers saved on later
     * pages.
     */
    @Override
    public void onEvent(EventBus.Event e) {
        if (isFinished() || e == null) {
            return;
        }
        if (TextUtils.equals(e.getTag(), "questionnaire_finished")) {
            finish();
        } else if (TextUtils.equals(e.getTag(), "questionnaire_saved")) {
            QuestionnaireDetailInfo detailInfo = (QuestionnaireDetailInfo) e.getContent();
            if (detailInfo != null) {
                getPresenter().setDetailInfo(detailInfo);
            }
        }
    }

    /**
     * Success opens the result page with the analysed detail info, and failure opens the other
     * result route. In both cases the detail info is then broadcast to the other open pages.
     */
    @Override
    public void onSubmitResult(boolean succ) {
        if (succ) {
            Router.build("/longinsurance/questionnaire/result_ok")
                    .withParcelable("detail_question", getPresenter().getDetailInfo())
                    .navigation();
        } else {
            Router.build("/longinsurance/questionnaire/result")
                    .navigation();
        }
        EventBus.getInstance().post("questionnaire_saved", getPresenter().getDetailInfo());
    }

    /**
     * The loop leaves hasIn1_4Answerd true once any answer in group 2 is checked: [unchecked,
     * checked, unchecked] gives true. A missing or empty group 2 gives false.
     */
    private void submitOrNext() {
        boolean hasIn1_4Answerd = false;
        if (questionnaire.getAnswers2() != null && questionnaire.getAnswers2().size() > 0) {
            for (QuestionnaireInfo.Answer answer : questionnaire.getAnswers2()) {
                if (hasIn1_4Answerd || answer.isChecked()) {
                    hasIn1_4Answerd = true;
                } else {
                    hasIn1_4Answerd = false;
                }
            }
        }

        // Page 1 goes to 12 when group 2 has a checked answer; otherwise it calls
        // resetQuestion1_23 and then goes to 2, and the reset runs before goToQuestion stores this
        // page's answers. Page 13 returns to 2, page 4 submits, and any other page goes to index +
        // 1, so 12 leads to 13 and 3 leads to 4.
        if (mIndex == 1){
            if (hasIn1_4Answerd){
                goToQuestion(12);
            } else {
                getPresenter().getDetailInfo().resetQuestion1_23();
                goToQuestion(2);
            }
        }else if (mIndex == 13){
            goToQuestion(2);
        }else if (mIndex == 4) {
            // Page 4's answers must be in the detail info before submitAnswers serialises its
            // questions.
            getPresenter().getDetailInfo().addInfo(questionnaire);
            getPresenter().submitAnswers();
        } else {
            goToQuestion(mIndex + 1);
        }
    }

    /**
     * Saves this page's answers, then opens a new instance of this activity for the target index
     * with the whole detail info. It then broadcasts that detail info so pages already open hold
     * the same data.
     */
    private void goToQuestion(int index) {
        getPresenter().getDetailInfo().addInfo(questionnaire);
        Router.build("/longinsurance/questionnaire/common")
                .withInt("index", index)
                .withParcelable("detail_question", getPresenter().getDetailInfo())
                .navigation();
        EventBus.getInstance().post("questionnaire_saved", getPresenter().getDetailInfo());
    }
}
