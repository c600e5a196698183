/*
 * Runs the order preview screen. It submits the order with an SMS code, sends that code, reopens
 * the order for editing and fetches share data, and passes each result to the attached view. After
 * a successful submit it counts down about sixty seconds and polls the order status on every third
 * second. The polls and the countdown's stop test read and write the same stored order status.
 * releaseLoading tears down the loading dialog, the busy flag and the subscription manager kept
 * from the countdown in one step. It runs when the order leaves the submitting state, when the
 * dialog is dismissed and when the presenter is destroyed.
 */
package com.evletix.life.tpbb.longinsurance.preview;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.app.base.data.enums.OrderStatus;
import com.app.base.data.model.CommonShareInfo;
import com.app.base.net.callback.SimpleCallBack;
import com.app.base.ui.dialog.LoadingDialog;
import com.evletix.life.tpbb.longinsurance.data.api.LongInsuranceApi;
import com.evletix.life.tpbb.longinsurance.data.file.ImageUtils;
import com.evletix.life.tpbb.longinsurance.data.model.BaseOrderDto;
import com.evletix.life.tpbb.longinsurance.data.model.LongInsuranceOrderDetailInfo;
import com.evletix.life.tpbb.longinsurance.data.model.OrderSubmitState;
import com.evletix.life.tpbb.longinsurance.data.model.request.OrderEditRequestInfo;
import com.evletix.life.tpbb.longinsurance.data.model.request.RemoteSignShareRequestInfo;
import com.evletix.life.tpbb.longinsurance.data.model.request.SubmitOrderRequestInfo;
import com.evletix.life.tpbb.longinsurance.preview.PreviewContract.PreviewPresenter;
import com.evletix.life.tpbb.longinsurance.preview.PreviewContract.PreviewView;
import com.evletix.life.tpbb.longinsurance.sign.SignPresenterImpl;
import com.common.library.rx.ManagedObserver;
import com.common.library.rx.RxTransformers;
import com.common.library.rx.SubscriptionManager;
import com.common.library.utils.GsonUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.concurrent.TimeUnit;

/**
 * 预览相关接口的实现
 */
public class PreviewPresenterImpl extends SignPresenterImpl<PreviewView> implements PreviewPresenter<PreviewView> {

    /**
     * 提交状态轮询的超时秒数
     */
    private static final int SUBMIT_TIMEOUT_SECONDS = 60;
    /**
     * The dialog shown while polling. Any dismissal calls releaseLoading through its listener.
     * That call dismisses only while the dialog is still showing, so the nested call does not
     * repeat the dismissal.
     */
    private LoadingDialog loadingDialog;

    /**
     * True while a status poll is in flight, so pollStatus skips a tick instead of stacking
     * requests. The poll's onStart sets it, and its onComplete and releaseLoading clear it.
     */
    private boolean requesting = false;

    /**
     * The subscription manager handed to the countdown's onStart. Status polls are also created
     * with it, so disposing it in releaseLoading stops the countdown and any pending poll
     * together. It stays null until the first countdown starts.
     */
    private SubscriptionManager requestDisposable;

    /**
     * The order being previewed. Every request method reads its order number or status without a
     * null check. Submit and the polls update its status in place.
     */
    private LongInsuranceOrderDetailInfo orderDetail;

    public PreviewPresenterImpl(PreviewView view) {
        super(view);
    }

    @Override
    public void setOrderDetail(LongInsuranceOrderDetailInfo orderDetail) {
        this.orderDetail = orderDetail;
    }

    @Override
    public LongInsuranceOrderDetailInfo getOrderDetail() {
        return this.orderDetail;
    }

    /**
     * Sends the commit once and then polls. If the stored status is already submitting, no second
     * commit is sent and polling simply resumes. Otherwise the order number and code are posted as
     * a JSON body.
     */
    @Override
    public void submitOrder(String verificationCode) {

        if (OrderStatus.Submitting.getValue() == getOrderDetail().getStatus()) {
            startPolling();
            return;
        }

        final String json = GsonUtils.toJson(new SubmitOrderRequestInfo(getOrderDetail().getOrderNo(), verificationCode));

        LongInsuranceApi.service
                .commitOrder(ImageUtils.createJsonBody(json))
                .compose(RxTransformers.transformIoToMain())
                .subscribe(new SimpleCallBack<Object>(disposables, 0L) {
                    @Override
                    protected LoadingDialog getLoadingDialog() {
                        return getView().createLoadingDialog("正在提交...");
                    }

                    @Override
                    public void onSuccess(Object o) {
                        // The order must be marked submitting before polling starts. The
                        // countdown's stop test ends it at the first tick whenever the status
                        // differs from submitting, and the first poll may not have returned by
                        // then.
                        getOrderDetail().setStatus(OrderStatus.Submitting.getValue());
                        startPolling();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // Error code 80005 goes to showDuplicateOrder and skips the base failure
                        // handling. Every other code keeps the default behaviour.
                        if (code == 80005) {
                            getView().showDuplicateOrder();
                        } else {
                            super.onFailure(code, msg);
                        }
                    }
                });
    }

    /**
     * Posts the order number and the editPlan flag. The returned detail goes to the view after
     * order-level fields are copied into its parts.
     */
    @Override
    public void requestEdit(boolean editPlan) {
        final String json = GsonUtils.toJson(new OrderEditRequestInfo(getOrderDetail().getOrderNo(), editPlan));

        LongInsuranceApi.service
                .editOrder(ImageUtils.createJsonBody(json))
                .compose(RxTransformers.transformIoToMain())
                .subscribe(new SimpleCallBack<LongInsuranceOrderDetailInfo>(disposables, 0L) {
                    @Override
                    protected LoadingDialog getLoadingDialog() {
                        return getView().createLoadingDialog("正在获取数据...");
                    }

                    @Override
                    public void onSuccess(LongInsuranceOrderDetailInfo info) {
                        super.onSuccess(info);

                        if (isViewAttached()) {
                            //把订单上的字段同步到投保人和方案中

                            if (info != null) {
                                // The notify info moves onto the holder only when both are
                                // present.
                                if (info.getHolder() != null && info.getNotify() != null) {
                                    info.getHolder().setNotifyInfo(info.getNotify());
                                }
                                if (info.getScheme() != null) {
                                    // Empty or null order-level strings are skipped, so they never
                                    // blank out a value the scheme already holds. For example, an
                                    // empty effective date leaves the scheme's own date in place.
                                    if (!TextUtils.isEmpty(info.getEffectiveDate())) {
                                        info.getScheme().setEffectiveDate(info.getEffectiveDate());
                                    }
                                    if (!TextUtils.isEmpty(info.getOrderNo())) {
                                        info.getScheme().setOrderNo(info.getOrderNo());
                                    }
                                    if (!TextUtils.isEmpty(info.getMode())) {
                                        info.getScheme().setMode(info.getMode());
                                    }
                                }
                            }

                            // The view receives the detail even when info is null, because the
                            // null check guards only the copying.
                            getView().showOrderDetail(info);
                        }
                    }

                });
    }

    /**
     * Posts the order number and the shareWithOwner flag to generateRemote. The returned share
     * info reaches showShare only if the view is still attached.
     */
    @Override
    public void requestShare(boolean shareWithOwner) {
        final String json = GsonUtils.toJson(new RemoteSignShareRequestInfo(getOrderDetail().getOrderNo(), shareWithOwner));

        LongInsuranceApi.service
                .generateRemote(ImageUtils.createJsonBody(json))
                .compose(RxTransformers.transformIoToMain())
                .subscribe(new SimpleCallBack<CommonShareInfo>(disposables, 0L) {
                    @Override
                    protected LoadingDialog getLoadingDialog() {
                        return getView().createLoadingDialog("正在获取数据...");
                    }

                    @Override
                    public void onSuccess(CommonShareInfo shareInfo) {
                        super.onSuccess(shareInfo);
                        if (isViewAttached()) {
                            getView().showShare(shareInfo);
                        }
                    }
                });
    }

    /**
     * Requests an SMS code for the stored order number. In both the success and the failure case
     * the base callback runs first, then the view is told the outcome.
     */
    @Override
    public void sendVerifyCode() {
        LongInsuranceApi.service
                .getSmsStatus(getOrderDetail().getOrderNo())
                .compose(RxTransformers.transformIoToMain())
                .subscribe(new SimpleCallBack<Object>(disposables, 0L) {
                    @Override
                    protected LoadingDialog getLoadingDialog() {
                        return getView().createLoadingDialog("正在获取验证码...");
                    }

                    @Override
                    public void onSuccess(Object entity) {
                        super.onSuccess(entity);
                        if (isViewAttached()) {
                            getView().showVerifyCodeResult(true);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        if (isViewAttached()) {
                            getView().showVerifyCodeResult(false);
                        }
                    }
                });
    }

    /**
     * Runs releaseLoading before the base teardown, so the polling dialog is dismissed and the
     * countdown and any pending poll are disposed.
     */
    @Override
    public void onDestroy() {
        releaseLoading();
        super.onDestroy();
    }

    /**
     * Shows the submitting dialog and starts the countdown. interval(1, 1) emits 0, 1, 2 and so
     * on, starting one second in. takeUntil passes on the item that meets its test and then
     * completes. The stream therefore ends at 0 remaining, about 61 seconds in, or at the first
     * tick after the status leaves submitting.
     */
    private void startPolling() {
        loadingDialog = getView().createLoadingDialog("正在提交...");
        loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                releaseLoading();
            }
        });

        //转成剩余的秒，跟超时时间相比较
        Observable.interval(1, 1, TimeUnit.SECONDS)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long aLong) throws Exception {
                        // For example, the sixth tick has 5 as input, leaving 55 seconds.
                        return SUBMIT_TIMEOUT_SECONDS - aLong;
                    }
                })
                .takeUntil(new Predicate<Object>() {
                    @Override
                    public boolean test(Object aLong) throws Exception {
                        //超时或者订单不再处于提交状态时停止
                        return ((Long) aLong <= 0) || (getOrderDetail().getStatus() != OrderStatus.Submitting.getValue());
                    }
                })
                .compose(RxTransformers.<Long>transformIoToMain())
                .subscribe(new ManagedObserver<Long>(disposables) {
                    // Runs before the first tick. It keeps the manager for releaseLoading, shows
                    // the dialog and polls once at once, so the first check does not wait for a
                    // multiple-of-three tick.
                    @Override
                    public void onStart(SubscriptionManager disposable) {
                        requestDisposable = disposable;

                        if (loadingDialog != null && !loadingDialog.isShowing()) {
                            loadingDialog.show();
                        }

                        pollStatus();
                    }

                    @Override
                    public void onNext(Long aLong) {

                        //更新时间
                        loadingDialog.setMessage(aLong + "秒");

                        // Polls when the remaining seconds are a multiple of three: 60, 57 and so
                        // on down to 3 and 0. That is 21 tick polls in addition to the one from
                        // onStart.
                        if (aLong % 3 == 0) {
                            pollStatus();
                        }
                    }

                    // Reached when the countdown ends. If the order is still submitting, the view
                    // is told it timed out, with a null state object. Otherwise nothing further is
                    // shown here.
                    @Override
                    public void onComplete() {
                        releaseLoading();

                        //超时
                        if (getOrderDetail().getStatus() == OrderStatus.Submitting.getValue()) {
                            getView().showOrderStatus(null, getOrderDetail().getStatus(), true);
                        }
                    }

                });
    }

    /**
     * Does the same job as pollStatus through getCommitStatus, sending the order number inside a
     * JSON body. It uses the same busy flag, status update and dialog release.
     */
    private void queryOrderStatusOnce() {
        if (requesting) {
            return;
        }

        final String json = GsonUtils.toJson(new BaseOrderDto(getOrderDetail().getOrderNo()));

        LongInsuranceApi.service
                .getCommitStatus(ImageUtils.createJsonBody(json))
                .compose(RxTransformers.transformIoToMain())
                .subscribe(new SimpleCallBack<OrderSubmitState>(requestDisposable) {

                    @Override
                    public void onStart(SubscriptionManager disposable) {
                        super.onStart(disposable);

                        requesting = true;
                    }

                    // A null body leaves the stored status unchanged, but the view still receives
                    // the current status.
                    @Override
                    public void onSuccess(OrderSubmitState entity) {
                        if (entity != null) {
                            getOrderDetail().setStatus(entity.getStatus());
                        }
                        getView().showOrderStatus(entity, getOrderDetail().getStatus(), false);
                    }

                    @Override
                    public void onComplete() {
                        // Clearing the flag lets the next multiple-of-three tick poll. A final
                        // status ends the dialog and countdown through releaseLoading.
                        super.onComplete();

                        requesting = false;

                        //如果还处于提交状态，需要继续轮询，不能停止
                        if (getOrderDetail().getStatus() != OrderStatus.Submitting.getValue()) {
                            releaseLoading();
                        }
                    }

                    // Overridden without calling super, so the base failure handling is skipped
                    // and the status and dialog stay as they are.
                    @Override
                    public void onFailure(int code, String msg) {

                    }
                });
    }

    /**
     * Fetches the status for the stored order number passed as a plain argument. It returns
     * without a request while another poll is in flight.
     */
    private void pollStatus() {
        if (requesting) {
            return;
        }

        LongInsuranceApi.service
                .getPolicyStatus((getOrderDetail().getOrderNo()))
                .compose(RxTransformers.transformIoToMain())
                .subscribe(new SimpleCallBack<OrderSubmitState>(requestDisposable) {

                    @Override
                    public void onStart(SubscriptionManager disposable) {
                        super.onStart(disposable);

                        requesting = true;
                    }

                    @Override
                    public void onSuccess(OrderSubmitState entity) {
                        // A null body leaves the stored status unchanged, but the view still
                        // receives the current status.
                        if (entity != null) {
                            getOrderDetail().setStatus(entity.getStatus());
                        }
                        getView().showOrderStatus(entity, getOrderDetail().getStatus(), false);
                    }

                    @Override
                    public void onComplete() {
                        // Clearing the flag lets the next multiple-of-three tick poll. A final
                        // status ends the dialog and countdown through releaseLoading.
                        super.onComplete();

                        requesting = false;

                        //如果还处于提交状态，需要继续轮询，不能停止
                        if (getOrderDetail().getStatus() != OrderStatus.Submitting.getValue()) {
                            releaseLoading();
                        }
                    }

                    // Overridden without calling super, so the base failure handling is skipped
                    // and the status and dialog stay as they are.
                    @Override
                    public void onFailure(int code, String msg) {

                    }
                });
    }

    /**
     * Tears down all polling state. It is reached from the dialog's dismiss listener, poll
     * completion, countdown completion and onDestroy. The dialog step checks isShowing first, so a
     * repeat call does not dismiss twice.
     */
    private void releaseLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        if (requestDisposable != null) {
            requestDisposable.dispose();
        }
        // Reset here as well, because an RxJava subscription disposed mid-request does not receive
        // onComplete.
        requesting = false;
    }
}
