/*
 * Extends the general sign presenter to fetch the questionnaire detail for an order on an IO
 * thread and deliver it to the view on the main thread. A non-null result first gets the requested
 * order number set on it and is then passed to showDetail. A null result or any failure sends
 * showDetail(null), so an attached view always gets an answer.
 */
package com.evletix.life.tpbb.longinsurance.questionnaire.sign;

import com.app.base.net.callback.SimpleCallBack;
import com.app.base.ui.dialog.LoadingDialog;
import com.evletix.life.tpbb.longinsurance.data.api.LongInsuranceApi;
import com.evletix.life.tpbb.longinsurance.data.model.questionnaire.QuestionnaireDetailInfo;
import com.evletix.life.tpbb.longinsurance.sign.SignPresenterImpl;
import com.common.library.rx.RxTransformers;

public class QuestionnaireSignPresenterImpl<V extends QuestionnaireSignContract.QuestionnaireSignView> extends SignPresenterImpl<V> implements QuestionnaireSignContract.QuestionnaireSignPresenter<V> {

    public QuestionnaireSignPresenterImpl(V view) {
        super(view);
        // Set in the constructor, so it is already false before any sign call on this presenter.
        uploadEnabled = false;
    }

    @Override
    public void loadQuestionnaire(String orderNo) {
        LongInsuranceApi.service.getQuestionnaireDetail(orderNo)
                .compose(RxTransformers.transformIoToMain())
                .subscribe(new SimpleCallBack<QuestionnaireDetailInfo>(disposables, 0L) {
                    @Override
                    public void onSuccess(QuestionnaireDetailInfo result) {
                        // Routes to onDetailLoaded, which runs the base onSuccess first so the
                        // callback's own success handling finishes before the view is updated.
                        onDetailLoaded(result);
                    }

                    @Override
                    protected LoadingDialog getLoadingDialog() {
                        // The callback takes its loading dialog from the current view.
                        return getView().createLoadingDialog();
                    }

                    public void onDetailLoaded(QuestionnaireDetailInfo result) {
                        super.onSuccess(result);
                        if (isViewAttached() && result != null) {
                            // orderNo is the method argument captured by the anonymous callback;
                            // it is stamped onto the result before the view sees it.
                            result.setOrderNo(orderNo);
                            getView().showDetail(result);
                        } else if (isViewAttached()) {
                            getView().showDetail(null);
                        }
                    }

                    @Override
                    public void onFailure(int code, String errorMsg) {
                        super.onFailure(code, errorMsg);
                        if (isViewAttached()) {
                            getView().showDetail(null);
                        }
                    }
                });
    }
}
