package com.evletix.life.tpbb.ui.module.home.msg.list;

import com.common.library.ui.mvp.BasePresenter;

public class MsgListPresenterImpl extends BasePresenter<MsgListContract.MsgListView> implements MsgListContract.MsgListPresenter<MsgListContract.MsgListView> {

    public MsgListPresenterImpl(MsgListContract.MsgListView view) {
        super(view);
    }
}
