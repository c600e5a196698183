/*
 * Defines the contract between the main screen and its presenter: the view shows dialogs and
 * receives loaded user info or an order-list go-ahead, while the presenter reports installs, logs
 * in by token and validates a jump account.
 */
package com.evletix.life.tpbb.ui.module.main;

import com.app.base.data.model.UserInfo;
import com.app.base.ui.dialog.LoadingDialog;
import com.common.library.ui.mvp.MvpContract;

public interface MainContract {

    interface View2 extends MvpContract.View2 {
        void openOrderList(boolean validate);

        LoadingDialog createLoadingDialog();

        void onUserInfoLoaded(UserInfo info);

        void showSwitchUserDialog();
    }

    interface Presenter<V extends View2> extends MvpContract.Presenter<V> {
        void reportInstall();

        void validateJumpAccount(String tokenId, String proposalId);

        void loadUserInfo(String token, boolean autoLogin);
    }
}
