/*
 * Runs the preview screen's two network calls through an `OrderApi` service that is created
 * lazily. `requestToken` fetches a token and hands it to the view, whose `onTokenReceived` calls
 * back into `submitPurchase` with the order map. Each call runs on an IO thread with results
 * delivered on the main thread. Each is tied to the presenter's `disposables` and shows the view's
 * loading dialog while it runs. Results reach the view only while it is still attached.
 */
package com.evletix.life.tpbb.ui.module.product.insurance.preview;

import com.app.base.data.api.OrderApi;
import com.app.base.data.model.PurchaseResponseInfo;
import com.app.base.net.RetrofitManager;
import com.app.base.net.callback.SimpleCallBack;
import com.app.base.ui.dialog.LoadingDialog;
import com.common.library.rx.RxTransformers;
import com.common.library.ui.mvp.BasePresenter;

import java.util.HashMap;

public class InsuredPreviewPresenterImpl extends BasePresenter<InsuredPreviewContract.InsuredPreviewView> implements
        InsuredPreviewContract.InsuredPreviewPresenter<InsuredPreviewContract.InsuredPreviewView> {

    /**
     * Created on the first `getApiService` call and reused for every later request.
     */
    private OrderApi apiService;

    public InsuredPreviewPresenterImpl(InsuredPreviewContract.InsuredPreviewView view) {
        super(view);
    }

    @Override
    public void requestToken() {
        // On success the token goes to `onTokenReceived`, so the token and order requests run in
        // sequence.
        getApiService().getNewToken().compose(RxTransformers.transformIoToMain()).subscribe(new SimpleCallBack<String>(disposables) {
            @Override
            protected LoadingDialog getLoadingDialog() {
                return getView().createLoadingDialog();
            }

            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                // Skips the callback once the view has detached, so a closed screen does not
                // receive the token.
                if (isViewAttached()) {
                    getView().onTokenReceived(response);
                }
            }
        });
    }

    @Override
    public void submitPurchase(HashMap<String, String> params) {
        getApiService().applyOrder(params).compose(RxTransformers.transformIoToMain()).subscribe(new SimpleCallBack<PurchaseResponseInfo>(disposables) {
            @Override
            protected LoadingDialog getLoadingDialog() {
                return getView().createLoadingDialog();
            }

            @Override
            public void onSuccess(PurchaseResponseInfo response) {
                super.onSuccess(response);
                // The same attach check applies here, so navigation in `onPurchaseSuccess` only
                // happens for a live view.
                if (isViewAttached()) {
                    getView().onPurchaseSuccess(response);
                }
            }
        });
    }

    protected OrderApi getApiService() {
        // Lazy creation through `RetrofitManager` means no service is built until the first
        // request.
        if (apiService == null) {
            apiService = RetrofitManager.get().createService(OrderApi.class);
        }
        return apiService;
    }

}
