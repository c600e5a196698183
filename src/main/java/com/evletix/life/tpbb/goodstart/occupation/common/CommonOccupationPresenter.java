/*
 * Binds the common-occupations view to the base presenter, with no requests or state of its own.
 */
package com.evletix.life.tpbb.goodstart.occupation.common;

import com.common.library.ui.mvp.BasePresenter;

public class CommonOccupationPresenter extends BasePresenter<CommonOccupationContract.IView> implements CommonOccupationContract.IPresenter {
    public CommonOccupationPresenter(CommonOccupationContract.IView view) {
        super(view);
    }
}
