/*
 * Links the questionnaire start screen and its presenter. The view shows a holder record and
 * supplies the loading dialog used during submission. The presenter holds the record, order number
 * and product id, and takes field edits and the submit action.
 */
package com.evletix.life.tpbb.longinsurance.questionnaire.start;

import com.app.base.ui.dialog.LoadingDialog;
import com.evletix.life.tpbb.longinsurance.data.model.questionnaire.QuestionnaireDetailInfo;
import com.evletix.life.tpbb.longinsurance.data.model.questionnaire.QuestionnaireHolderInfo;
import com.common.library.ui.mvp.MvpContract;

public interface StartContract {

    interface View2 extends MvpContract.View2 {
        void setHolderInfo(QuestionnaireHolderInfo q);

        LoadingDialog createLoadingDialog();
    }

    interface Presenter<V extends View2> extends MvpContract.Presenter<V> {
        void setProductId(long productId);

        /**
         * showHolder decides whether the view's fields are refilled from the detail's holder.
         */
        void loadDetail(QuestionnaireDetailInfo q, boolean showHolder);

        void updateRealName(String realName);

        void updateGender(int gender);

        void updateBirthday(String birthday);

        void submit();

        String getOrderNo();

        String getBirthday();
    }
}
