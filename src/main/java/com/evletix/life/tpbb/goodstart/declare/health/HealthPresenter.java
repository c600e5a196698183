/*
 * Presenter for the health screen with no requests; it only binds the view through BasePresenter.
 */
package com.evletix.life.tpbb.goodstart.declare.health;

import com.common.library.ui.mvp.BasePresenter;

public class HealthPresenter extends BasePresenter<HealthContract.View> implements HealthContract.Presenter {
    public HealthPresenter(HealthContract.View view) {
        super(view);
    }
}
