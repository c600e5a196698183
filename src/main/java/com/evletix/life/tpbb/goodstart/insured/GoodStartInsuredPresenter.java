/*
 * Saves the insured of an order and hands the server's CheckInfo to the view, or false with null
 * on failure.
 */
package com.evletix.life.tpbb.goodstart.insured;

import com.app.base.net.callback.SimpleCallBack;
import com.common.library.rx.RxTransformers;
import com.common.library.ui.mvp.BasePresenter;
import com.evletix.life.tpbb.goodstart.api.OrderService;
import com.evletix.life.tpbb.goodstart.model.CheckInfo;

import java.util.HashMap;

public class GoodStartInsuredPresenter extends BasePresenter<InsuredContract.View> implements InsuredContract.Presenter {
    public GoodStartInsuredPresenter(InsuredContract.View view) {
        super(view);
    }

    @Override
    public void saveInsured(String orderNo, HashMap<String, Object> params) {
        params.put("orderNo", orderNo);
        // Uses the same insured endpoint as the holder screen's save-as-insured path. orderNo is
        // first added to the caller's map, so the map passed in is changed.
        OrderService.api.saveInsured(OrderService.json(params))
                .compose(RxTransformers.transformIoToMain())
                .subscribe(new SimpleCallBack<CheckInfo>(disposables, 0L) {
                    @Override
                    public void onSuccess(CheckInfo data) {
                        if (isViewAttached()) getView().onCheckResult(true, data);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        // Default failure handling runs first; the view then gets false and no
                        // CheckInfo.
                        super.onFailure(errorCode, errorMessage);
                        if (isViewAttached()) getView().onCheckResult(false, null);
                    }
                });
    }
}
