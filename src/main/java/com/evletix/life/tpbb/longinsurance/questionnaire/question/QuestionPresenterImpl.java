/*
 * Holds the QuestionnaireDetailInfo for one questionnaire page and submits it. submitAnswers
 * builds a request from the order number and questions and posts it as JSON through
 * LongInsuranceApi. The request runs on an IO thread, delivers results on the main thread, and
 * uses the view's loading dialog. A non-empty result list is stored on the detail info and
 * reported as success; otherwise failure is reported.
 */
package com.evletix.life.tpbb.longinsurance.questionnaire.question;

import com.app.base.net.callback.SimpleCallBack;
import com.app.base.ui.dialog.LoadingDialog;
import com.evletix.life.tpbb.longinsurance.data.api.LongInsuranceApi;
import com.evletix.life.tpbb.longinsurance.data.file.ImageUtils;
import com.evletix.life.tpbb.longinsurance.data.model.questionnaire.QuestionnaireAnalyseResult;
import com.evletix.life.tpbb.longinsurance.data.model.questionnaire.QuestionnaireDetailInfo;
import com.evletix.life.tpbb.longinsurance.data.model.questionnaire.QuestionnaireSubmitRequestInfo;
import com.common.library.rx.RxTransformers;
import com.common.library.ui.mvp.BasePresenter;
import com.common.library.utils.GsonUtils;

import java.util.ArrayList;

public class QuestionPresenterImpl extends BasePresenter<QuestionContract.QuestionView> implements QuestionContract.QuestionPresenter<QuestionContract.QuestionView> {

    /**
     * Replaced by the view when the page starts and on each "questionnaire_saved" event.
     * getDetailInfo returns this same instance, which callers change through addInfo and
     * resetQuestion1_23.
     */
    private QuestionnaireDetailInfo detailInfo;

    public QuestionPresenterImpl(QuestionContract.QuestionView baseView) { super(baseView); }

    @Override
    public void setDetailInfo(QuestionnaireDetailInfo detailInfo) {
        this.detailInfo = detailInfo;
    }

    @Override
    public QuestionnaireDetailInfo getDetailInfo() {
        return detailInfo;
    }

    @Override
    public void submitAnswers() {
        // Without detail info nothing is sent and the view gets no result callback.
        if (detailInfo == null) {
            return;
        }

        QuestionnaireSubmitRequestInfo req = new QuestionnaireSubmitRequestInfo(detailInfo.getOrderNo(), detailInfo.getQuestions());
        LongInsuranceApi.service.submitQuestionnaire(ImageUtils.createJsonBody(GsonUtils.toJson(req)))
                .compose(RxTransformers.transformIoToMain())
                .subscribe(new SimpleCallBack<ArrayList<QuestionnaireAnalyseResult>>(disposables,0L) {
                    @Override
                    public void onSuccess(ArrayList<QuestionnaireAnalyseResult> o) {
                        onAnalyseResult(o);
                    }

                    @Override
                    protected LoadingDialog getLoadingDialog() {
                        return getView().createLoadingDialog();
                    }

                    // Success needs both the detail info and at least one analysis result. The
                    // results are kept on detailInfo so the success page can receive them through
                    // getDetailInfo.
                    public void onAnalyseResult(ArrayList<QuestionnaireAnalyseResult> results) {
                        super.onSuccess(results);
                        if (detailInfo == null || results == null || results.isEmpty()) {
                            getView().onSubmitResult(false);
                        } else {
                            detailInfo.setAnalyseResult(results);
                            getView().onSubmitResult(true);
                        }
                    }
                });
    }
}
