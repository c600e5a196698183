/*
 * Pairs a list view, which also creates its own loading dialog and receives SettlementInfo rows,
 * with a presenter that only fetches them.
 */
package com.evletix.life.tpbb.quickclaim.schedule;

import com.app.base.ui.dialog.LoadingDialog;
import com.common.library.ui.mvp.MvpContract;
import com.evletix.life.tpbb.quickclaim.data.bean.SettlementInfo;

import java.util.ArrayList;

public interface ScheduleListContract {
    interface View extends MvpContract.View2 {
        LoadingDialog createLoadingDialog();

        /**
         * show data
         */
        void showData(ArrayList<SettlementInfo> list, boolean isRefresh, boolean haveMore);

    }

    interface Presenter<V extends View> extends MvpContract.Presenter<V> {
        void fetchData();
    }
}
