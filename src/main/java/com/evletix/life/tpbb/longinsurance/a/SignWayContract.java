package com.evletix.life.tpbb.longinsurance.a;

import com.app.base.ui.dialog.LoadingDialog;
import com.common.library.ui.mvp.MvpContract;

import java.util.ArrayList;

/**
 * Sign ways of the long-insurance products: the ways the agent may sign with, the qualification
 * check before a product is opened, and the agent's plan-system id for the prospectus.
 */
public interface SignWayContract {

    interface SignWayView extends MvpContract.View2 {
        LoadingDialog createLoadingDialog();

        void showSignWays(ArrayList<Integer> signWays);

        void showSubmitResult(boolean success);

        void navigateToProspectus(String id);
    }

    interface SignWayPresenter<V extends SignWayView> extends MvpContract.Presenter<V> {
        void loadSignWays();

        void submitSignWay(long productId);

        void addPushAlias();
    }
}
