/*
 * Fetches the entry screen's tips text and buy eligibility from OrderService and hands each result
 * to the view. Both calls subscribe with a SimpleCallBack bound to the presenter's disposables.
 * Every view call first checks that the view is still attached, so responses arriving after detach
 * are dropped.
 */
package com.evletix.life.tpbb.goodstart.main;

import com.app.base.net.callback.SimpleCallBack;
import com.app.base.ui.dialog.LoadingDialog;
import com.common.library.rx.RxTransformers;
import com.common.library.ui.mvp.BasePresenter;
import com.evletix.life.tpbb.goodstart.api.OrderService;

public class GoodStartPresenter extends BasePresenter<GoodStartContract.View> implements GoodStartContract.Presenter<GoodStartContract.View> {
    public GoodStartPresenter(GoodStartContract.View view) {
        super(view);
    }

    /** The tips text: "OK" when buying is open, otherwise the reason shown to the user. */
    @Override
    public void loadTips(final boolean showLoading) {
        OrderService.api.getTips()
                .compose(RxTransformers.transformIoToMain())
                .subscribe(new SimpleCallBack<String>(disposables, 0L) {
                    @Override
                    protected LoadingDialog getLoadingDialog() {
                        // The view builds the dialog only when the caller asked for loading and a
                        // view is attached; otherwise null gives the callback no dialog.
                        return showLoading && isViewAttached() ? getView().createLoadingDialog() : null;
                    }

                    @Override
                    public void onSuccess(String data) {
                        if (isViewAttached()) getView().onLoadTips(data, true);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        // Failure goes through the same view call, with canBuy false and the
                        // server message as the text; super.onFailure is not called here.
                        if (isViewAttached()) getView().onLoadTips(errorMessage, false);
                    }
                });
    }

    @Override
    public void checkBuy() {
        OrderService.api.checkBuy()
                .compose(RxTransformers.transformIoToMain())
                .subscribe(new SimpleCallBack<Boolean>(disposables, 0L) {
                    @Override
                    public void onSuccess(Boolean data) {
                        // A null answer counts as not allowed.
                        if (isViewAttached()) getView().onCheckBuyResult(Boolean.TRUE.equals(data));
                    }
                });
    }
}
