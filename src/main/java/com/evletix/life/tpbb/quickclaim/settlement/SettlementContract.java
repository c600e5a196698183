/*
 * Defines the claim-service screen and its presenter. The presenter runs one of two agent-rights
 * checks, and the view supplies the loading dialog and receives the resulting application number
 * through onComplete.
 */
package com.evletix.life.tpbb.quickclaim.settlement;

import com.app.base.ui.dialog.LoadingDialog;
import com.common.library.ui.mvp.MvpContract;

public interface SettlementContract {

    interface SettlementView extends MvpContract.View2 {
        LoadingDialog createLoadingDialog();

        /**
         * @param applicationNo 理赔申请号(预赔时为预赔申请号)
         */
        void onComplete(String applicationNo);
    }

    interface SettlementPresenter<V extends SettlementView> extends MvpContract.Presenter<V> {
        /**
         * 申请理赔: 校验代理人权限后取得申请号
         */
        void submitApplication();

        /**
         * 预赔受理: 校验代理人预赔权限后取得申请号
         */
        void submitAlternative();
    }
}
