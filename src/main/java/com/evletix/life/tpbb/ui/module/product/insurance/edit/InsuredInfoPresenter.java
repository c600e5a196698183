/*
 * Runs the network calls for the insured-info screen and passes the results to the view. Each
 * method builds an Rx request and moves it onto IO and back to main with transformIoToMain. It
 * then subscribes a SimpleCallBack registered in the disposables container inherited from
 * ProductDetailPresenter. Results reach the view only while it is still attached. SMS calls go
 * through SmsApi.instance, and order calls go through an OrderApi created on first use.
 */
package com.evletix.life.tpbb.ui.module.product.insurance.edit;

import android.text.TextUtils;

import com.app.base.data.api.OrderApi;
import com.app.base.data.api.SmsApi;
import com.app.base.data.model.InsuredAllInfo;
import com.app.base.data.model.OrderCheckInfo;
import com.app.base.data.model.OrderLatestInfo;
import com.app.base.net.RetrofitManager;
import com.app.base.net.callback.SimpleCallBack;
import com.app.base.ui.dialog.LoadingDialog;
import com.evletix.life.tpbb.R;
import com.evletix.life.tpbb.ui.module.product.detail.ProductDetailPresenter;
import com.common.library.rx.RxTransformers;

public class InsuredInfoPresenter extends ProductDetailPresenter<InsuredInfoContract.View2> implements InsuredInfoContract.Presenter<InsuredInfoContract.View2> {

    /**
     * Null until first needed; read it only through getApiService.
     */
    private OrderApi apiService;

    public InsuredInfoPresenter(InsuredInfoContract.View2 view) {
        super(view);

    }

    @Override
    public void sendMsgCode(String phone) {
        // Null or empty input returns with no request, so the view gets no onSendMsgCodeResult
        // call at all.
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        SmsApi.instance.sendMsgSms(phone)
                .compose(RxTransformers.transformIoToMain())
                .subscribe(new SimpleCallBack<Object>(disposables) {
                    @Override
                    protected LoadingDialog getLoadingDialog() {
                        // The loading dialog text comes from default_send_msg_ing.
                        return getView().createLoadingDialog(R.string.default_send_msg_ing);
                    }

                    @Override
                    public void onSuccess(Object data) {
                        // Base success handling runs before the view is told the send succeeded.
                        super.onSuccess(data);
                        if (isViewAttached()) {
                            getView().onSendMsgCodeResult(true);
                        }
                    }

                    @Override
                    public void onFailure(int code, String e) {
                        // Base failure handling runs first, then the view receives false.
                        super.onFailure(code, e);
                        if (isViewAttached()) {
                            getView().onSendMsgCodeResult(false);
                        }
                    }
                });
    }

    @Override
    public void verifyMsgCode(String code) {
        // Null or empty code returns silently, with no onVerifyCodeResult call.
        if (TextUtils.isEmpty(code)) {
            return;
        }

        SmsApi.instance.verifyMsgSms(code)
                .compose(RxTransformers.transformIoToMain())
                .subscribe(new SimpleCallBack<Object>(disposables) {
                    @Override
                    protected LoadingDialog getLoadingDialog() {
                        return getView().createLoadingDialog(R.string.insured_info_sms_verify);
                    }

                    @Override
                    public void onSuccess(Object data) {
                        super.onSuccess(data);
                        if (isViewAttached()) {
                            getView().onVerifyCodeResult(true);
                        }
                    }

                    @Override
                    public void onFailure(int code, String e) {
                        super.onFailure(code, e);
                        if (isViewAttached()) {
                            getView().onVerifyCodeResult(false);
                        }
                    }
                });

    }

    @Override
    public void checkInsuredInfo(InsuredAllInfo info) {
        // info must be non-null. The birthday in milliseconds is sent as a date string, so a
        // birthday of 1 March 1990 goes out as "1990-03-01".
        getApiService().getOrderPreview(info.getProductId(), com.common.library.utils.DateUtils.formatTimeMillis(info.getInsuredBirthday(), "yyyy-MM-dd"))
                .compose(RxTransformers.transformIoToMain())
                .subscribe(new SimpleCallBack(disposables) {

                    @Override
                    public void onSuccess(Object data) {
                        handleCheckInfo((OrderCheckInfo) data);
                    }

                    @Override
                    protected LoadingDialog getLoadingDialog() {
                        return getView().createLoadingDialog(R.string.loading_text);
                    }

                    // Passes the typed result to base success handling, then shows it if the view
                    // is attached.
                    public void handleCheckInfo(OrderCheckInfo info) {
                        super.onSuccess(info);
                        if (isViewAttached()) {
                            getView().showCheckInfo(info);
                        }
                    }
                });
    }

    @Override
    public void loadLatestOrder() {
        // No getLoadingDialog override, so the base class default decides whether a dialog shows.
        getApiService().getLatestApplyInfo()
                .compose(RxTransformers.transformIoToMain())
                .subscribe(new SimpleCallBack(disposables) {
                    @Override
                    public void onSuccess(Object data) {
                        handleLatestOrder((OrderLatestInfo) data);
                    }

                    // Same pattern as handleCheckInfo: base handling first, then the view.
                    public void handleLatestOrder(OrderLatestInfo info) {
                        super.onSuccess(info);
                        if (isViewAttached()) {
                            getView().showLatestOrder(info);
                        }
                    }

                    // Overridden without calling super, so the base failure handling is skipped
                    // for this request.
                    @Override
                    public void onFailure(int code, String e) {
                        // failures are ignored silently here
                    }
                });
    }

    /**
     * The first call creates the service through RetrofitManager, and later calls reuse the same
     * instance.
     */
    private OrderApi getApiService() {
        if (apiService == null) {
            apiService = RetrofitManager.get().createService(OrderApi.class);
        }
        return apiService;
    }

}
