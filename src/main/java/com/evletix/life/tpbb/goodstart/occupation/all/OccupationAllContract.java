package com.evletix.life.tpbb.goodstart.occupation.all;

import com.common.library.ui.mvp.MvpContract;

/** The full list is read from the occupation.json asset by the screen; its presenter has no calls. */
public interface OccupationAllContract {
    interface IView extends MvpContract.View2 {
    }

    interface IPresenter extends MvpContract.Presenter<IView> {
    }
}
