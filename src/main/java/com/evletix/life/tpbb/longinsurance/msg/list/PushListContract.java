/*
 * Pairs a list view, which receives a page of PushInfo with flags for data, more pages and first
 * load, with a presenter that refreshes from the network or a cache and clears messages.
 */
package com.evletix.life.tpbb.longinsurance.msg.list;

import com.app.base.data.model.PushInfo;
import com.common.library.ui.mvp.MvpContract;

import java.util.ArrayList;

public interface PushListContract {
    interface View extends MvpContract.View2 {
        void showList(ArrayList<PushInfo> data, boolean hasData, boolean hasMore, boolean first);
    }

    interface Presenter<V extends PushListContract.View> extends MvpContract.Presenter<V> {

        boolean canRefresh();

        void refreshFromCache();

        void loadPushList(boolean first);

        void clearPushMessages();
    }
}
