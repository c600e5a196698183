/*
 * Loads an order's pay preview and submits payment through OrderService. setLeftAmount stores the
 * left amount, and the next pay call sends it, so it must be set first to be included. The pay
 * body joins it with the order number, the payer's name and the bank code and account.
 */
package com.evletix.life.tpbb.goodstart.pay;

import com.app.base.net.callback.SimpleCallBack;
import com.common.library.rx.RxTransformers;
import com.common.library.ui.mvp.BasePresenter;
import com.evletix.life.tpbb.goodstart.api.OrderService;
import com.evletix.life.tpbb.goodstart.model.PayPreviewInfo;

import java.util.HashMap;
import java.util.Map;

public class GoodStartPayPresenter extends BasePresenter<GoodStartPayContract.PayView> implements GoodStartPayContract.PayPresenter {
    /**
     * Null until setLeftAmount is called; if it is never called, the pay body carries null.
     */
    private Long leftAmount;

    public GoodStartPayPresenter(GoodStartPayContract.PayView view) {
        super(view);
    }

    @Override
    public void loadPayPreview(String orderNo) {
        OrderService.api.getPayPreview(orderNo)
                .compose(RxTransformers.transformIoToMain())
                .subscribe(new SimpleCallBack<PayPreviewInfo>(disposables, 0L) {
                    @Override
                    public void onSuccess(PayPreviewInfo data) {
                        if (isViewAttached()) getView().showPayPreview(data);
                    }
                });
    }

    @Override
    public void setLeftAmount(Long amount) {
        leftAmount = amount;
    }

    /** The pay status comes back as data: 1 paid, 3 processing; a failure reports its message. */
    @Override
    public void pay(String orderNo, String realName, String bankCode, String bankAccount) {
        Map<String, Object> body = new HashMap<>();
        body.put("orderNo", orderNo);
        body.put("realName", realName);
        body.put("bankCode", bankCode);
        body.put("bankAccount", bankAccount);
        body.put("leftAmount", leftAmount);
        OrderService.api.pay(OrderService.json(body))
                .compose(RxTransformers.transformIoToMain())
                .subscribe(new SimpleCallBack<Object>(disposables, 0L) {
                    @Override
                    public void onSuccess(Object data) {
                        // A numeric answer becomes the code, so 3 and 3.0 both give 3; null or a
                        // non-number is taken as 1.
                        if (isViewAttached()) getView().onPayResult(data instanceof Number ? ((Number) data).intValue() : 1, null);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        // Failure reports code -1 with the server message and skips the base
                        // failure handling.
                        if (isViewAttached()) getView().onPayResult(-1, errorMessage);
                    }
                });
    }
}
