/*
 * Declares empty view and presenter types that link this screen to the shared MVP contract.
 */
package com.evletix.life.tpbb.ui.module.my;

import com.common.library.ui.mvp.MvpContract;

public interface MyContract {
    interface View2 extends MvpContract.View2 {
    }

    interface Presenter<V extends MvpContract.View2> extends MvpContract.Presenter<V> {
    }
}
