package com.evletix.life.tpbb.ui.module.home.msg.list;

import com.common.library.ui.mvp.MvpContract;

public interface MsgListContract {

    interface MsgListView extends MvpContract.View2 {

    }

    interface MsgListPresenter<V extends MsgListView> extends MvpContract.Presenter<V> {

    }
}
