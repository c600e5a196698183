/*
 * Loads the user's pre-claims from QuickClaimApi.getMyPreclaims with the shared RxTransformers
 * transformer applied, and tracks the subscription in the presenter's disposables. Every success
 * is delivered as a full refresh with no further pages, and every failure as a null list.
 * Settlement behaviour, including submitAlternative, comes from SettlementPresenterImpl.
 */
package com.evletix.life.tpbb.quickclaim.pre.list;

import com.app.base.net.callback.SimpleCallBack;
import com.evletix.life.tpbb.quickclaim.data.api.QuickClaimApi;
import com.evletix.life.tpbb.quickclaim.data.bean.PreClaimInfo;
import com.evletix.life.tpbb.quickclaim.settlement.SettlementPresenterImpl;
import com.common.library.rx.RxTransformers;

import java.util.ArrayList;

public class PreClaimToDoListPresenter extends SettlementPresenterImpl<PreClaimToDoListContract.View> implements PreClaimToDoListContract.Presenter<PreClaimToDoListContract.View> {
    public PreClaimToDoListPresenter(PreClaimToDoListContract.View view) {
        super(view);
    }

    @Override
    public void fetchData() {
        QuickClaimApi.SERVICE.getMyPreclaims()
                .compose(RxTransformers.transformIoToMain())
                .subscribe(new SimpleCallBack<ArrayList<PreClaimInfo>>(disposables) {
                    @Override
                    public void onSuccess(ArrayList<PreClaimInfo> data) {
                        super.onSuccess(data);
                        // The response can arrive after the view has detached, so nothing is
                        // pushed to it unless it is still attached.
                        if (isViewAttached()) {
                            getView().showData(data, true, false);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        super.onFailure(errorCode, msg);
                        if (isViewAttached()) {
                            // isRefresh is false here, so a failed load does not pass itself off
                            // as a fresh empty result.
                            getView().showData(null, false, false);
                        }
                    }
                });
    }
}
