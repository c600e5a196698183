/*
 * Runs an agent-rights check, either the ordinary one or the pre-claim one, and passes the
 * application number the server returns to the view's onComplete. Both public methods funnel into
 * check, which subscribes on the IO scheduler, observes on the main thread and tracks the
 * subscription in disposables.
 */
package com.evletix.life.tpbb.quickclaim.settlement;

import com.app.base.net.Response;
import com.app.base.net.callback.SimpleCallBack;
import com.app.base.ui.dialog.LoadingDialog;
import com.common.library.rx.RxTransformers;
import com.common.library.ui.mvp.BasePresenter;
import com.evletix.life.tpbb.quickclaim.data.api.QuickClaimApi;

import io.reactivex.Observable;

public class SettlementPresenterImpl<V extends SettlementContract.SettlementView> extends BasePresenter<V>
        implements SettlementContract.SettlementPresenter<V> {

    public SettlementPresenterImpl(V view) {
        super(view);
    }

    @Override
    public void submitApplication() {
        check(QuickClaimApi.SERVICE.checkAgentRights());
    }

    @Override
    public void submitAlternative() {
        check(QuickClaimApi.SERVICE.checkAgentPreclaimRights());
    }

    private void check(Observable<Response<String>> call) {
        call.compose(RxTransformers.<Response<String>>transformIoToMain())
                .subscribe(new SimpleCallBack<String>(disposables, 0L) {
                    @Override
                    public void onSuccess(String applicationNo) {
                        // A result arriving after the view detached is dropped, so onComplete
                        // never runs on a closed screen.
                        if (isViewAttached()) {
                            getView().onComplete(applicationNo);
                        }
                    }

                    @Override
                    protected LoadingDialog getLoadingDialog() {
                        // With no view attached, null is returned and no dialog is shown.
                        return isViewAttached() ? getView().createLoadingDialog() : null;
                    }
                });
    }
}
