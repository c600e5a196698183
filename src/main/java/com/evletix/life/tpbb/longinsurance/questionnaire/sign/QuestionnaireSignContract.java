/*
 * Declares the contract for the questionnaire signing screen, extending the general sign contract
 * with loading an order's questionnaire detail, handing it (or null) to the view, and getting a
 * loading dialog from the view.
 */
package com.evletix.life.tpbb.longinsurance.questionnaire.sign;

import com.app.base.ui.dialog.LoadingDialog;
import com.evletix.life.tpbb.longinsurance.data.model.questionnaire.QuestionnaireDetailInfo;
import com.evletix.life.tpbb.longinsurance.sign.SignContract;

public interface QuestionnaireSignContract {

    interface QuestionnaireSignView extends SignContract.SignView {
        void showDetail(QuestionnaireDetailInfo result);

        LoadingDialog createLoadingDialog();
    }

    interface QuestionnaireSignPresenter<V extends QuestionnaireSignView> extends SignContract.SignPresenter<V> {
        void loadQuestionnaire(String orderNo);
    }
}
