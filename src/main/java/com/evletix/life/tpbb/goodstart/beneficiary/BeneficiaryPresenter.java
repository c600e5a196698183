/*
 * Saves the beneficiary list of an order in one POST and tells the view true on success or false
 * on failure.
 */
package com.evletix.life.tpbb.goodstart.beneficiary;

import com.app.base.net.callback.SimpleCallBack;
import com.common.library.rx.RxTransformers;
import com.common.library.ui.mvp.BasePresenter;
import com.evletix.life.tpbb.goodstart.api.OrderService;

public class BeneficiaryPresenter extends BasePresenter<BeneficiaryContract.View> implements BeneficiaryContract.Presenter {
    public BeneficiaryPresenter(BeneficiaryContract.View view) {
        super(view);
    }

    @Override
    public void saveBeneficiaries(String orderNo, String beneficiaries) {
        // The beneficiaries arrive already serialised, so they go out as a string field next to
        // orderNo.
        OrderService.api.saveBeneficiaries(OrderService.order(orderNo, "beneficiaries", beneficiaries))
                .compose(RxTransformers.transformIoToMain())
                .subscribe(new SimpleCallBack<Object>(disposables, 0L) {
                    @Override
                    public void onSuccess(Object data) {
                        if (isViewAttached()) getView().onSaveResult(true);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        // SimpleCallBack's default failure handling runs first, and then the view
                        // hears false.
                        super.onFailure(errorCode, errorMessage);
                        if (isViewAttached()) getView().onSaveResult(false);
                    }
                });
    }
}
