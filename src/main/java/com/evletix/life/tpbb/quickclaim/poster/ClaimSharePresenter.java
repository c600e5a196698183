/*
 * Fetches the shared claim details for a result string and hands them to the poster view. The
 * request runs through `QuickClaimApi` with the IO-to-main transformer, so the callback runs on
 * the main thread. The subscription is tied to the presenter's `disposables`. The `isShare` flag
 * picks the callback's second argument and is passed on to `updateShareInfo`.
 */
package com.evletix.life.tpbb.quickclaim.poster;

import com.app.base.net.callback.SimpleCallBack;
import com.app.base.ui.dialog.LoadingDialog;
import com.evletix.life.tpbb.quickclaim.data.api.QuickClaimApi;
import com.evletix.life.tpbb.quickclaim.data.bean.ClaimShareInfo;
import com.common.library.rx.RxTransformers;
import com.common.library.ui.mvp.BasePresenter;

public class ClaimSharePresenter extends BasePresenter<PosterContract.PosterView> implements PosterContract.PosterPresenter<PosterContract.PosterView> {

    public ClaimSharePresenter(PosterContract.PosterView view) {
        super(view);
    }

    @Override
    public void handleResult(String result, boolean isShare) {
        // The result string is passed unchanged as the lookup argument. The callback's second
        // argument is 0 when sharing and 1000 otherwise.
        QuickClaimApi.SERVICE.getSharedClaim(result)
                .compose(RxTransformers.transformIoToMain())
                .subscribe(new SimpleCallBack<ClaimShareInfo>(disposables, isShare ? 0L : 1000L) {
                    @Override
                    public void onSuccess(ClaimShareInfo data) {
                        handleShareInfo(data);
                    }

                    @Override
                    protected LoadingDialog getLoadingDialog() {
                        // The loading dialog comes from the view.
                        return getView().createLoadingDialog();
                    }

                    public void handleShareInfo(ClaimShareInfo info) {
                        // The base success handling runs before the view update. The view is
                        // touched only while still attached, because the response can arrive after
                        // it has gone.
                        super.onSuccess(info);
                        if (isViewAttached()) {
                            getView().updateShareInfo(info, isShare);
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        super.onFailure(code, message);
                    }
                });
    }
}
