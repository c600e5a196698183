/*
 * The presenter for this screen, which passes its view to BasePresenter and adds no behaviour of
 * its own.
 */
package com.evletix.life.tpbb.ui.module.my;

import com.common.library.ui.mvp.BasePresenter;

public class MyPresenter extends BasePresenter<MyContract.View2> implements MyContract.Presenter<MyContract.View2> {
    public MyPresenter(MyContract.View2 view) {
        super(view);
    }
}
