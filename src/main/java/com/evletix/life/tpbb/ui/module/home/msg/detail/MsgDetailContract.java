package com.evletix.life.tpbb.ui.module.home.msg.detail;

import com.common.library.ui.mvp.MvpContract;

public interface MsgDetailContract {

    interface MsgDetailView extends MvpContract.View2 {

    }

    interface MsgDetailPresenter<V extends MsgDetailView> extends MvpContract.Presenter<V> {

    }
}
