/*
 * Posts the financial represents of an order and reports the outcome to the view as true or false.
 */
package com.evletix.life.tpbb.goodstart.financial;

import com.app.base.net.callback.SimpleCallBack;
import com.common.library.rx.RxTransformers;
import com.common.library.ui.mvp.BasePresenter;
import com.evletix.life.tpbb.goodstart.api.OrderService;

public class FinancialPresenter extends BasePresenter<FinancialContract.View> implements FinancialContract.Presenter {
    public FinancialPresenter(FinancialContract.View view) {
        super(view);
    }

    @Override
    public void saveFinancialInfo(String orderNo, String represents) {
        // Same two-key body as the health save: orderNo and the represents as a string.
        OrderService.api.saveFinancial(OrderService.order(orderNo, "represents", represents))
                .compose(RxTransformers.transformIoToMain())
                .subscribe(new SimpleCallBack<Object>(disposables, 0L) {
                    @Override
                    public void onSuccess(Object data) {
                        // Success carries no data; only the flag reaches the view.
                        if (isViewAttached()) getView().onFinancialSaved(true);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        // Default failure handling runs first, then the view is told false.
                        super.onFailure(errorCode, errorMessage);
                        if (isViewAttached()) getView().onFinancialSaved(false);
                    }
                });
    }
}
