package com.evletix.life.tpbb.ui.module.home.msg.detail;

import com.common.library.ui.mvp.BasePresenter;

public class MsgDetailPresenterImpl extends BasePresenter<MsgDetailContract.MsgDetailView> implements MsgDetailContract.MsgDetailPresenter<MsgDetailContract.MsgDetailView> {

    public MsgDetailPresenterImpl(MsgDetailContract.MsgDetailView view) {
        super(view);
    }
}
