/*
 * Pairs the beneficiary screen with its presenter: the presenter sends the beneficiaries as a JSON
 * string, and the view supplies a loading dialog and learns whether saving worked.
 */
package com.evletix.life.tpbb.longinsurance.beneficiary;

import com.app.base.ui.dialog.LoadingDialog;
import com.common.library.ui.mvp.MvpContract;

public interface BeneficiaryContract {

    interface View2 extends MvpContract.View2 {
        void onBeneficiarySaved(boolean success);

        LoadingDialog createLoadingDialog(int rid);
    }

    interface Presenter<V extends View2> extends MvpContract.Presenter<V> {
        // 保存指定的受益人到服务器
        void submit(String content);
    }
}
