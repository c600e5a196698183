/*
 * MVP contract for the share flow: the view shows share info and a loading dialog, and the
 * presenter supplies URL values and saves a share.
 */
package com.evletix.plan.prospectus;

import com.app.base.data.model.CommonShareInfo;
import com.app.base.ui.dialog.LoadingDialog;
import com.common.library.ui.mvp.MvpContract;

public interface ShareContract {

    interface View2 extends MvpContract.View2 {
        LoadingDialog createLoadingDialog();

        void showShareInfo(CommonShareInfo shareInfo);
    }

    interface Presenter<V extends View2> extends MvpContract.Presenter<V> {
        String getUserSource();

        String getSellChannel();

        /**
         * Implementations are expected to report the result back through View2.showShareInfo.
         */
        void saveShare(String userId, String policyJson);
    }

}
