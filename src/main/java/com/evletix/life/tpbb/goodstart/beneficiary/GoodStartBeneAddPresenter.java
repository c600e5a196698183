/*
 * Presenter for the add-beneficiary screen; it makes no requests and only binds the view through
 * BasePresenter.
 */
package com.evletix.life.tpbb.goodstart.beneficiary;

import com.common.library.ui.mvp.BasePresenter;

public class GoodStartBeneAddPresenter extends BasePresenter<GoodStartBeneAddContract.View> implements GoodStartBeneAddContract.Presenter {
    public GoodStartBeneAddPresenter(GoodStartBeneAddContract.View view) {
        super(view);
    }
}
