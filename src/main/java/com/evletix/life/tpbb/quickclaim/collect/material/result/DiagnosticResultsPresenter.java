/*
 * Fetches pages of diagnostic results for a keyword and hands each to the view. A PageInfo shared
 * across calls tracks paging: a refresh resets it, a successful page advances it, and its hasMore
 * goes to the view with each result.
 */
package com.evletix.life.tpbb.quickclaim.collect.material.result;

import com.app.base.net.Response;
import com.app.base.data.model.PageInfo;
import com.app.base.net.callback.SimpleCallBack;
import com.common.library.rx.RxTransformers;
import com.common.library.rx.SubscriptionManager;
import com.common.library.ui.mvp.BasePresenter;
import com.evletix.life.tpbb.quickclaim.data.api.QuickClaimApi;
import com.evletix.life.tpbb.quickclaim.data.bean.DiagnosticResultInfo;

import java.util.ArrayList;

public class DiagnosticResultsPresenter extends BasePresenter<DiagnosticResultsContract.View2> implements DiagnosticResultsContract.Presenter<DiagnosticResultsContract.View2> {

    /**
     * Only success advances the page, so a load-more after a failure asks for the same page again.
     */
    private PageInfo pageInfo = new PageInfo();

    public DiagnosticResultsPresenter(DiagnosticResultsContract.View2 view) {
        super(view);
    }

    @Override
    public void loadDiagnosticResults(boolean refresh, String keyword) {
        if (refresh) {
            pageInfo.reset();
        }

        // Uses the inherited disposables field: before each call the previous request's manager is
        // disposed and replaced, so a refresh replaces a load-more still in flight.
        disposables.dispose();
        disposables = new SubscriptionManager();
        QuickClaimApi.SERVICE.searchAccidents(keyword, pageInfo.getPageNum(), pageInfo.getPageSize())
                .compose(RxTransformers.<Response<ArrayList<DiagnosticResultInfo>>>transformIoToMain())
                .subscribe(new SimpleCallBack<ArrayList<DiagnosticResultInfo>>(disposables) {
                    @Override
                    public void onSuccess(ArrayList<DiagnosticResultInfo> diagnosticResultInfos) {
                        handleDiagnosticResults(diagnosticResultInfos);
                    }

                    public void handleDiagnosticResults(ArrayList<DiagnosticResultInfo> diagnosticResultInfos) {
                        // Base handling runs first, then paging advances, then the view is told,
                        // but only while it is attached.
                        super.onSuccess(diagnosticResultInfos);
                        pageInfo.increment(diagnosticResultInfos);

                        if (isViewAttached()) {
                            getView().showDiagnosticResults(diagnosticResultInfos, true, pageInfo.hasMore());
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);

                        if(isViewAttached()){
                            // On failure the view gets null with success false, and hasMore
                            // reflects the unchanged page state.
                            getView().showDiagnosticResults(null, false, pageInfo.hasMore());

                        }
                    }
                });
    }

}
