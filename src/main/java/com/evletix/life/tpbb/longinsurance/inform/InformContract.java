/*
 * Declares the inform screen's view and presenter. The presenter submits the informed content as
 * JSON, and the view builds the loading dialog and receives the save outcome.
 */
package com.evletix.life.tpbb.longinsurance.inform;

import com.app.base.ui.dialog.LoadingDialog;
import com.common.library.ui.mvp.MvpContract;

public interface InformContract {

    interface InformView extends MvpContract.View2 {

        LoadingDialog createLoadingDialog(int resid);

        /**
         * Called once per submit: true when the server call succeeds and false on any failure.
         */
        void onSaveResult(boolean success);
    }

    interface InformPresenterContract<V extends InformView> extends MvpContract.Presenter<V> {
        /**
         * 提交已告知信息
         *
         * @param jsonString String 已告知内容
         */
        void submitInform(String jsonString);
    }


}
