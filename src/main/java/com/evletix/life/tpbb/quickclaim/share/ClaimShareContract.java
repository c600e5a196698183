/*
 * Pairs the claim-share view and presenter. Share info loaded for an order comes back with the
 * caller's withAction flag, which tells the view whether to go on to save or share.
 */
package com.evletix.life.tpbb.quickclaim.share;

import com.app.base.ui.dialog.LoadingDialog;
import com.common.library.ui.mvp.MvpContract;
import com.evletix.life.tpbb.quickclaim.data.bean.ClaimShareInfo;

public interface ClaimShareContract {

    interface View2 extends MvpContract.View2 {
        void onShareInfoLoaded(ClaimShareInfo shareInfo, boolean withAction);

        LoadingDialog createLoadingDialog();
    }

    interface Presenter extends MvpContract.Presenter<View2> {
        /**
         * @param withAction 加载后是否继续执行保存/分享
         */
        void loadShareInfo(String orderNo, boolean withAction);
    }
}
