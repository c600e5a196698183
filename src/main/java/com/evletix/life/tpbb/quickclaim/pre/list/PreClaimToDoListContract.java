/*
 * Pairs the pre-claim list view and presenter on top of the settlement contract, which supplies
 * the submitAlternative call that the list activity makes through this presenter type.
 */
package com.evletix.life.tpbb.quickclaim.pre.list;

import com.evletix.life.tpbb.quickclaim.data.bean.PreClaimInfo;
import com.evletix.life.tpbb.quickclaim.settlement.SettlementContract;

import java.util.ArrayList;

public interface PreClaimToDoListContract {
    interface View extends SettlementContract.SettlementView {
        /**
         * show data
         */
        void showData(ArrayList<PreClaimInfo> list, boolean isRefresh, boolean haveMore);
    }

    interface Presenter<V extends View> extends SettlementContract.SettlementPresenter<V> {
        void fetchData();
    }
}
