/*
 * Binds the all-occupations view to the base presenter; it adds no behaviour of its own.
 */
package com.evletix.life.tpbb.goodstart.occupation.all;

import com.common.library.ui.mvp.BasePresenter;

public class OccupationAllPresenter extends BasePresenter<OccupationAllContract.IView> implements OccupationAllContract.IPresenter {
    public OccupationAllPresenter(OccupationAllContract.IView view) {
        super(view);
    }
}
