package com.evletix.life.tpbb.goodstart.declare.health;

import com.common.library.ui.mvp.MvpContract;

/** The health screen saves through OrderService itself; its presenter has no calls. */
public interface HealthContract {
    interface View extends MvpContract.View2 {
    }

    interface Presenter extends MvpContract.Presenter<View> {
    }
}
