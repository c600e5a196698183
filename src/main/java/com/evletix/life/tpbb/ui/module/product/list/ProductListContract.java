/*
 * Declares the MVP pair for the product list: the presenter loads by type, and the view gets the
 * list tagged with that type plus a completion callback.
 */
package com.evletix.life.tpbb.ui.module.product.list;

import com.app.base.data.model.HomeItemInfo;
import com.common.library.ui.mvp.MvpContract;

import java.util.ArrayList;

public interface ProductListContract {
    interface View2 extends MvpContract.View2 {

        /**
         * The view replaces the list for REFRESH_TYPE and appends for any other value,
         * LOAD_MORE_TYPE included.
         */
        int REFRESH_TYPE = 1;
        int LOAD_MORE_TYPE = 2;

        void showProducts(ArrayList<HomeItemInfo> data, int refreshAction);
        void onComplete();
    }

    interface Presenter<V extends View2> extends MvpContract.Presenter<V> {

        void loadProducts(int loadType);
    }
}
