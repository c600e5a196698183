package com.evletix.life.tpbb.longinsurance.questionnaire.question;

import com.app.base.ui.dialog.LoadingDialog;
import com.evletix.life.tpbb.longinsurance.data.model.questionnaire.QuestionnaireDetailInfo;
import com.common.library.ui.mvp.MvpContract;

/**
 * MVP contract for questionnaire pages. The presenter holds and submits the shared
 * QuestionnaireDetailInfo, and the view receives the submit result and supplies the loading
 * dialog.
 */
public interface QuestionContract {

    interface QuestionView extends MvpContract.View2 {
        void onSubmitResult(boolean succ);

        LoadingDialog createLoadingDialog();
    }

    interface QuestionPresenter<V extends QuestionView> extends MvpContract.Presenter<V> {
        void setDetailInfo(QuestionnaireDetailInfo detailInfo);
        QuestionnaireDetailInfo getDetailInfo();
        void submitAnswers();
    }
}
