/*
 * Saves the policy holder of an order through one private save path. That path picks the holder or
 * the insured endpoint and echoes a type back to the view.
 */
package com.evletix.life.tpbb.goodstart.holder;

import com.app.base.net.callback.SimpleCallBack;
import com.common.library.rx.RxTransformers;
import com.common.library.ui.mvp.BasePresenter;
import com.evletix.life.tpbb.goodstart.api.OrderService;
import com.evletix.life.tpbb.goodstart.model.CheckInfo;

import java.util.HashMap;

public class GoodStartHolderPresenter extends BasePresenter<GoodStartHolderContract.View2> implements GoodStartHolderContract.Presenter {
    public GoodStartHolderPresenter(GoodStartHolderContract.View2 view) {
        super(view);
    }

    @Override
    public void saveHolder(String orderNo, HashMap<String, Object> params) {
        save(orderNo, params, false, 1);
    }

    @Override
    public void saveAsInsured(String orderNo, HashMap<String, Object> params) {
        save(orderNo, params, true, 2);
    }

    /**
     * saveAsInsured calls save with true and 2, posts to the insured endpoint and on success calls
     * onSaveResult(true, 2, data). A failure gives (false, 2, null) after the default failure
     * handling.
     */
    private void save(String orderNo, HashMap<String, Object> params, boolean asInsured, final int type) {
        // orderNo is written into the caller's map, changing it.
        params.put("orderNo", orderNo);
        (asInsured ? OrderService.api.saveInsured(OrderService.json(params)) : OrderService.api.saveHolder(OrderService.json(params)))
                .compose(RxTransformers.transformIoToMain())
                .subscribe(new SimpleCallBack<CheckInfo>(disposables, 0L) {
                    @Override
                    public void onSuccess(CheckInfo data) {
                        if (isViewAttached()) getView().onSaveResult(true, type, data);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        super.onFailure(errorCode, errorMessage);
                        if (isViewAttached()) getView().onSaveResult(false, type, null);
                    }
                });
    }
}
