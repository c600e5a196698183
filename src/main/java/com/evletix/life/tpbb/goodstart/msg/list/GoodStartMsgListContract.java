/*
 * Declares the message list's MVP pair: the presenter loads the first page or the next one, and
 * the view receives each page with refresh and end flags.
 */
package com.evletix.life.tpbb.goodstart.msg.list;

import com.app.base.data.model.PushInfo;
import com.common.library.ui.mvp.MvpContract;

import java.util.ArrayList;

public interface GoodStartMsgListContract {
    interface MsgListView extends MvpContract.View2 {
        void onMsgListLoaded(ArrayList<PushInfo> list, boolean isRefresh, boolean isEnd);
    }

    interface MsgListPresenter<V extends MsgListView> extends MvpContract.Presenter<V> {
        void loadMsgList(boolean isRefresh);

        void afterRefresh();
    }
}
