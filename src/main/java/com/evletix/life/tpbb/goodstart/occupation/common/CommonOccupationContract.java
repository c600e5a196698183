package com.evletix.life.tpbb.goodstart.occupation.common;

import com.common.library.ui.mvp.MvpContract;

/** The common list is fixed (OccupationCommon); its presenter has no calls. */
public interface CommonOccupationContract {
    interface IView extends MvpContract.View2 {
    }

    interface IPresenter extends MvpContract.Presenter<IView> {
    }
}
