/*
 * Runs the order preview: it keeps the latest order from the server, counts down to the submit
 * time, and sends save, submit and modify requests for that order. initOrderDetail must come
 * first, since every request reads the order number from the held order. Refresh, save and submit
 * replace the held order with the answer; modify leaves it unchanged and hands its answer to the
 * plan screen.
 */
package com.evletix.life.tpbb.goodstart.preview;

import com.app.base.net.callback.SimpleCallBack;
import com.common.library.rx.RxTransformers;
import com.common.library.ui.mvp.BasePresenter;
import com.evletix.life.tpbb.goodstart.api.OrderService;
import com.evletix.life.tpbb.goodstart.model.GoodStartOrderDetailInfo;
import com.evletix.life.tpbb.goodstart.model.SubmitTimeInfo;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class PreviewPresenterImpl extends BasePresenter<PreviewContract.PreviewView> implements PreviewContract.PreviewPresenter {
    private GoodStartOrderDetailInfo order;
    /**
     * The running countdown. It is not added to disposables, so it is disposed here before each
     * restart and again in onDestroy.
     */
    private Disposable countdown;

    public PreviewPresenterImpl(PreviewContract.PreviewView view) {
        super(view);
    }

    @Override
    public void initOrderDetail(GoodStartOrderDetailInfo orderDetailInfo) {
        order = orderDetailInfo;
        loadSubmitTime();
    }

    @Override
    public void refreshOrder() {
        OrderService.api.getOrderDetail(order.getOrderNo())
                .compose(RxTransformers.transformIoToMain())
                .subscribe(new SimpleCallBack<GoodStartOrderDetailInfo>(disposables, 0L) {
                    @Override
                    public void onSuccess(GoodStartOrderDetailInfo data) {
                        order = data;
                        if (isViewAttached()) getView().updateButtons(data);
                        // Reloads the submit time for the fresh order, which restarts the
                        // countdown.
                        loadSubmitTime();
                    }
                });
    }

    /** Submitting opens at the order's submit time; the view counts the seconds left down to 0. */
    private void loadSubmitTime() {
        OrderService.api.getSubmitTime(order.getOrderNo())
                .compose(RxTransformers.transformIoToMain())
                .subscribe(new SimpleCallBack<SubmitTimeInfo>(disposables, 0L) {
                    @Override
                    public void onSuccess(SubmitTimeInfo data) {
                        // A missing answer or a negative time becomes 0, which still sends one
                        // tick of 0.
                        final long left = data == null ? 0 : Math.max(0, data.getLeftTime());
                        // Stops the old timer first, so two countdowns never report to the view at
                        // once.
                        if (countdown != null) countdown.dispose();
                        // Emits 0 up to left with no initial delay, one value per second, and the
                        // view gets left minus t: for left 3 it sees 3, 2, 1, 0. The ticks move to
                        // the Android main thread before the view is called.
                        countdown = Observable.intervalRange(0, left + 1, 0, 1, TimeUnit.SECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(t -> {
                                    if (isViewAttached()) getView().onCountdown(order, "距开放投保还有", left - t);
                                });
                    }
                });
    }

    @Override
    public void saveOrder(String msgCode) {
        // The message code goes to OrderService.order under the key verifyCode, together with the
        // order number.
        OrderService.api.saveOrder(OrderService.order(order.getOrderNo(), "verifyCode", msgCode))
                .compose(RxTransformers.transformIoToMain())
                .subscribe(new SimpleCallBack<GoodStartOrderDetailInfo>(disposables, 0L) {
                    @Override
                    public void onSuccess(GoodStartOrderDetailInfo data) {
                        order = data;
                        if (isViewAttached()) {
                            getView().updateButtons(data);
                            getView().onSaved(data, true);
                        }
                    }
                });
    }

    @Override
    public void submitOrder() {
        // Submits with the apply code held on the current order.
        OrderService.api.submitOrder(OrderService.order(order.getOrderNo(), "applyCode", order.getApplyCode()))
                .compose(RxTransformers.transformIoToMain())
                .subscribe(new SimpleCallBack<GoodStartOrderDetailInfo>(disposables, 0L) {
                    @Override
                    public void onSuccess(GoodStartOrderDetailInfo data) {
                        order = data;
                        if (isViewAttached()) getView().onSubmitted(data, true);
                    }
                });
    }

    @Override
    public void fetchMsgCode() {
        // No request is made here; the view is asked to confirm the phone for this order number.
        if (isViewAttached()) getView().showConfirmPhone(order.getOrderNo());
    }

    @Override
    public void modifyOrder() {
        OrderService.api.modifyOrder(OrderService.order(order.getOrderNo(), "status", order.getStatus()))
                .compose(RxTransformers.transformIoToMain())
                .subscribe(new SimpleCallBack<GoodStartOrderDetailInfo>(disposables, 0L) {
                    @Override
                    public void onSuccess(GoodStartOrderDetailInfo data) {
                        if (isViewAttached()) getView().navigateToPlan(data, true);
                    }
                });
    }

    @Override
    public void onDestroy() {
        // Runs before super.onDestroy so that the timer stops with the screen.
        if (countdown != null) countdown.dispose();
        super.onDestroy();
    }
}
