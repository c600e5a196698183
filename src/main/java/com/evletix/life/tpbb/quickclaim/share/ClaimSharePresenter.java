/*
 * Loads claim share info for an order from QuickClaimApi off the main thread and hands it to the
 * attached view with the withAction flag unchanged.
 */
package com.evletix.life.tpbb.quickclaim.share;

import com.app.base.net.callback.SimpleCallBack;
import com.app.base.ui.dialog.LoadingDialog;
import com.common.library.rx.RxTransformers;
import com.common.library.ui.mvp.BasePresenter;
import com.evletix.life.tpbb.quickclaim.data.api.QuickClaimApi;
import com.evletix.life.tpbb.quickclaim.data.bean.ClaimShareInfo;

public class ClaimSharePresenter extends BasePresenter<ClaimShareContract.View2> implements ClaimShareContract.Presenter {

    public ClaimSharePresenter(ClaimShareContract.View2 view) {
        super(view);
    }

    @Override
    public void loadShareInfo(String orderNo, final boolean withAction) {
        QuickClaimApi.SERVICE.getSharedClaim(orderNo)
                .compose(RxTransformers.transformIoToMain())
                .subscribe(new SimpleCallBack<ClaimShareInfo>(disposables, withAction ? 0L : 1000L) {
                    @Override
                    protected LoadingDialog getLoadingDialog() {
                        return getView().createLoadingDialog();
                    }

                    @Override
                    public void onSuccess(ClaimShareInfo data) {
                        // A view detached before the answer arrives gets no call; the flag is
                        // echoed back so the view decides what follows.
                        if (isViewAttached()) {
                            getView().onShareInfoLoaded(data, withAction);
                        }
                    }
                });
    }
}
