/*
 * Contract for loading a list of image strings by id and reporting it to the view with success and
 * refresh flags.
 */
package com.evletix.life.tpbb.longinsurance.propaganda;

import com.common.library.ui.mvp.MvpContract;

import java.util.ArrayList;

public interface PropagandaContract {

    interface PropagandaView extends MvpContract.View2 {

        void showPropaganda(ArrayList<String> list, boolean succeed, boolean isRefresh);
    }

    interface PropagandaPresenter<V extends PropagandaView> extends MvpContract.Presenter<V> {

        void loadPropaganda(long id);

    }
}
