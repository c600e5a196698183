/*
 * Pairs a view that receives a premium amount with a presenter that requests one for a product, a
 * birthday and the two choice values.
 */
package com.evletix.life.tpbb.ui.module.product.detail;

import com.common.library.ui.mvp.MvpContract;

public interface ProductDetailContract {

    interface View2 extends MvpContract.View2 {

        void showPremium(Long result);

    }

    interface Presenter<V extends View2> extends MvpContract.Presenter<V> {

        void requestPremium(long id, String birthday, int socialSecurity, int gender);

    }

}
