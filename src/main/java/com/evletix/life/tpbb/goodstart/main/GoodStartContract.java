/*
 * Declares the entry screen's MVP pair: the presenter loads the tips text and a buy check, and the
 * view gets the results and supplies the loading dialog.
 */
package com.evletix.life.tpbb.goodstart.main;

import com.app.base.ui.dialog.LoadingDialog;
import com.common.library.ui.mvp.MvpContract;

public interface GoodStartContract {
    interface View extends MvpContract.View2 {
        void onLoadTips(String msg, boolean canBuy);

        void onCheckBuyResult(boolean enableForAge);

        LoadingDialog createLoadingDialog();
    }

    interface Presenter<V extends View> extends MvpContract.Presenter<V> {
        void loadTips(boolean showLoading);

        void checkBuy();
    }
}
