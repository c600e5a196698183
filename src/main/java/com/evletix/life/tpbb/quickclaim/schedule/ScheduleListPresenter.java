/*
 * Loads the user's claim applications from QuickClaimApi.getMyApplications with the shared
 * RxTransformers transformer applied, and tracks the subscription in the presenter's disposables.
 * The result is forwarded only while the view is attached.
 */
package com.evletix.life.tpbb.quickclaim.schedule;

import com.app.base.net.callback.SimpleCallBack;
import com.evletix.life.tpbb.quickclaim.data.api.QuickClaimApi;
import com.evletix.life.tpbb.quickclaim.data.bean.SettlementInfo;
import com.common.library.rx.RxTransformers;
import com.common.library.ui.mvp.BasePresenter;

import java.util.ArrayList;

public class ScheduleListPresenter extends BasePresenter<ScheduleListContract.View> implements ScheduleListContract.Presenter<ScheduleListContract.View> {
    public ScheduleListPresenter(ScheduleListContract.View view) {
        super(view);
    }

    @Override
    public void fetchData() {
        QuickClaimApi.SERVICE.getMyApplications()
                .compose(RxTransformers.transformIoToMain())
                .subscribe(new SimpleCallBack<ArrayList<SettlementInfo>>(disposables) {
                    @Override
                    public void onSuccess(ArrayList<SettlementInfo> data) {
                        super.onSuccess(data);
                        if (isViewAttached()) {
                            // Success always replaces the whole list and reports no further pages.
                            getView().showData(data, true, false);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        super.onFailure(errorCode, msg);
                        if (isViewAttached()) {
                            // Failure sends a null list with isRefresh set to false, and the
                            // view's onDataLoaded decides how to present it.
                            getView().showData(null, false, false);
                        }
                    }
                });
    }
}
