/*
 * Pairs the occupation screen with its presenter: the presenter calls onOccupationsLoaded with the
 * level-one list, and the view provides the loading dialog shown during the request.
 */
package com.app.base.ui.occupation.all;

import com.app.base.data.model.OccupationInfo;
import com.app.base.ui.dialog.LoadingDialog;
import com.common.library.ui.mvp.MvpContract;

import java.util.ArrayList;

public interface OccupationContract {
    interface View2 extends MvpContract.View2 {
        void onOccupationsLoaded(ArrayList<OccupationInfo> level1Items);

        LoadingDialog createLoadingDialog(String msg);
    }

    interface Presenter<V extends View2> extends MvpContract.Presenter<V> {
        void loadOccupations();
    }
}
