/*
 * MVP contract for the poster screen: the presenter takes an apply id and demo flag through
 * handleResult, while the view accepts share info with a demo flag and creates loading dialogs.
 */
package com.evletix.life.tpbb.quickclaim.poster;

import com.app.base.ui.dialog.LoadingDialog;
import com.common.library.ui.mvp.MvpContract;
import com.evletix.life.tpbb.quickclaim.data.bean.ClaimShareInfo;

public interface PosterContract {

    interface PosterView extends MvpContract.View2 {

        void updateShareInfo(ClaimShareInfo shareInfo, boolean isDemo);

        LoadingDialog createLoadingDialog();
    }

    interface PosterPresenter<V extends PosterView> extends MvpContract.Presenter<V> {

        void handleResult(String applyId, boolean isDemo);
    }
}
