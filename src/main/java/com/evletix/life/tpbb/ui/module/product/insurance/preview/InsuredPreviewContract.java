/*
 * Declares the preview screen's two-sided contract. The view receives the token and purchase
 * result and supplies the loading dialog. The presenter fetches the token and submits the
 * parameter map.
 */
package com.evletix.life.tpbb.ui.module.product.insurance.preview;

import com.app.base.data.model.PurchaseResponseInfo;
import com.app.base.ui.dialog.LoadingDialog;
import com.common.library.ui.mvp.MvpContract;

import java.util.HashMap;

public interface InsuredPreviewContract {

    interface InsuredPreviewView extends MvpContract.View2 {
        void onTokenReceived(String token);

        void onPurchaseSuccess(PurchaseResponseInfo info);

        LoadingDialog createLoadingDialog();
    }

    interface InsuredPreviewPresenter<V extends InsuredPreviewView> extends MvpContract.Presenter<V> {
        void requestToken();

        void submitPurchase(HashMap<String, String> params);
    }
}
