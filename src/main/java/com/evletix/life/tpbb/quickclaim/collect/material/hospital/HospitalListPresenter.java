/*
 * Fetches hospital pages for a city and keyword and hands each result to the view. A shared
 * PageInfo tracks the page number: a refresh resets it, each successful page advances it, and its
 * hasMore flag goes to the view with every result.
 */
package com.evletix.life.tpbb.quickclaim.collect.material.hospital;

import com.app.base.net.Response;
import com.app.base.data.model.PageInfo;
import com.app.base.net.callback.SimpleCallBack;
import com.common.library.rx.RxTransformers;
import com.common.library.rx.SubscriptionManager;
import com.common.library.ui.mvp.BasePresenter;
import com.evletix.life.tpbb.quickclaim.data.api.QuickClaimApi;
import com.evletix.life.tpbb.quickclaim.data.bean.HospitalInfo;

import java.util.ArrayList;

public class HospitalListPresenter extends BasePresenter<HospitalContract.View2> implements HospitalContract.Presenter<HospitalContract.View2> {

    /**
     * Outlives single requests, and its page number and size go into every call; only success
     * advances it, so a load-more after a failure asks for the same page again.
     */
    private PageInfo pageInfo = new PageInfo();

    private SubscriptionManager currentDisposable;

    public HospitalListPresenter(HospitalContract.View2 view) {
        super(view);
    }

    @Override
    public void loadHospitals(boolean refresh, String cityCode, String keyword) {
        if (refresh) {
            pageInfo.reset();
        }

        // Only the latest request keeps a live manager: the previous one is disposed before a new
        // request starts, for example when a refresh comes during a load-more.
        if (currentDisposable != null) {
            currentDisposable.dispose();
        }

        currentDisposable = new SubscriptionManager();
        QuickClaimApi.SERVICE.searchHospitals(cityCode, keyword, pageInfo.getPageNum(), pageInfo.getPageSize())
                .compose(RxTransformers.<Response<ArrayList<HospitalInfo>>>transformIoToMain())
                .subscribe(new SimpleCallBack<ArrayList<HospitalInfo>>(currentDisposable) {
                    @Override
                    public void onSuccess(ArrayList<HospitalInfo> hospitalInfos) {
                        handleHospitals(hospitalInfos);
                    }

                    public void handleHospitals(ArrayList<HospitalInfo> hospitalInfos) {
                        // Base success handling runs first, then paging advances, then the view is
                        // told, but only if it is still attached.
                        super.onSuccess(hospitalInfos);
                        pageInfo.increment(hospitalInfos);

                        if (isViewAttached()) {
                            getView().showHospitals(hospitalInfos, true, pageInfo.hasMore());
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);

                        if(isViewAttached()){
                            // Failure reports null data with success false, and hasMore reflects
                            // the unchanged page state.
                            getView().showHospitals(null, false, pageInfo.hasMore());

                        }
                    }
                });
    }

}
