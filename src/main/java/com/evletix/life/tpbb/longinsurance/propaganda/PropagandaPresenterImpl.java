/*
 * Fetches the image list for an id and passes it to the view. On success the view gets the list
 * with success true. On failure it gets null with success false. isRefresh is always false. A
 * result is dropped if the view has detached.
 */
package com.evletix.life.tpbb.longinsurance.propaganda;

import com.app.base.net.callback.SimpleCallBack;
import com.common.library.rx.RxTransformers;
import com.common.library.ui.mvp.BasePresenter;
import com.evletix.life.tpbb.longinsurance.data.api.LongInsuranceApi;
import com.evletix.life.tpbb.longinsurance.propaganda.PropagandaContract.PropagandaPresenter;
import com.evletix.life.tpbb.longinsurance.propaganda.PropagandaContract.PropagandaView;

import java.util.ArrayList;

public class PropagandaPresenterImpl extends BasePresenter<PropagandaView> implements PropagandaPresenter<PropagandaView> {

    public PropagandaPresenterImpl(PropagandaView view) {
        super(view);
    }

    @Override
    public void loadPropaganda(long id) {
        LongInsuranceApi.service
                .getPropaganda(id)
                .compose(RxTransformers.transformIoToMain())
                .subscribe(new SimpleCallBack<ArrayList<String>>(disposables) {
                    @Override
                    public void onSuccess(ArrayList<String> list) {
                        // The base success handling runs before the view is updated.
                        super.onSuccess(list);

                        if (isViewAttached()) {
                            getView().showPropaganda(list, true, false);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // The base failure handling runs first, then the view receives a null
                        // list.
                        super.onFailure(code, msg);

                        if (isViewAttached()) {
                            getView().showPropaganda(null, false, false);
                        }
                    }
                });
    }
}
