/*
 * MVP contract for the most-used occupations list: the view receives the loaded list and builds a
 * loading dialog from a string resource, and the presenter starts the load.
 */
package com.app.base.ui.occupation.common;

import com.app.base.data.model.OccupationCommonInfo;
import com.app.base.ui.dialog.LoadingDialog;
import com.common.library.ui.mvp.MvpContract;

import java.util.ArrayList;

public interface CommonOccupationContract {

    interface CommonView extends MvpContract.View2 {

        void showOccupations(ArrayList<OccupationCommonInfo> occupations);

        LoadingDialog createLoadingDialog(int messageResId);
    }

    interface CommonPresenter<V extends CommonView> extends MvpContract.Presenter<V> {

        void loadOccupations();
    }
}
