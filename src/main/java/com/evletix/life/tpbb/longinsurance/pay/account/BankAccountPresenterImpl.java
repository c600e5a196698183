/*
 * Sends the bank-card steps of a payment order to the server and reports each result to the view:
 * validating the account, requesting an SMS code, and verifying the card with that code. Every
 * request is built from the shared orderNo plus the caller's arguments, serialized to JSON, run
 * off the main thread and answered on it. setOrderNo must be called before any request. View
 * callbacks fire only while the view is still attached.
 */
package com.evletix.life.tpbb.longinsurance.pay.account;

import com.app.base.data.model.PayVerificationResponse;
import com.app.base.net.callback.SimpleCallBack;
import com.app.base.ui.dialog.LoadingDialog;
import com.evletix.life.tpbb.longinsurance.R;
import com.evletix.life.tpbb.longinsurance.data.api.LongInsuranceApi;
import com.evletix.life.tpbb.longinsurance.data.file.ImageUtils;
import com.evletix.life.tpbb.longinsurance.data.model.BankAccountInfo;
import com.evletix.life.tpbb.longinsurance.data.model.BankValidateInfo;
import com.evletix.life.tpbb.longinsurance.data.model.request.BankAccountRequestInfo;
import com.evletix.life.tpbb.longinsurance.data.model.request.BankCardVerify;
import com.evletix.life.tpbb.longinsurance.data.model.request.BankCardVerifyCode;
import com.common.library.rx.RxTransformers;
import com.common.library.ui.mvp.BasePresenter;
import com.common.library.utils.GsonUtils;

/**
 * V is left open so a subclass can narrow the view type and reach its extra callbacks through
 * getView() while reusing these three requests.
 */
public class BankAccountPresenterImpl<V extends BankAccountContract.BankAccountView>
        extends BasePresenter<V>
        implements BankAccountContract.BankAccountPresenter<V> {

    /**
     * Protected so subclasses put the same order number into their own request bodies; it is null
     * until setOrderNo runs, and any request built before then carries null.
     */
    protected String orderNo;

    public BankAccountPresenterImpl(V view) {
        super(view);
    }

    @Override
    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    @Override
    public String getOrderNo() {
        return orderNo;
    }

    @Override
    public void validateBankAccount(int type, BankAccountInfo info) {
        // The request object becomes JSON text wrapped as the HTTP body; transformIoToMain moves
        // the call off the main thread and the result back onto it, and the callback is given the
        // presenter's disposables.
        LongInsuranceApi.service.validateBank(
                        ImageUtils.createJsonBody(GsonUtils.toJson(
                                new BankAccountRequestInfo(orderNo, type, info)
                        ))
                )
                .compose(RxTransformers.transformIoToMain())
                .subscribe(new SimpleCallBack<BankValidateInfo>(disposables, 0L) {

                    @Override
                    protected LoadingDialog getLoadingDialog() {
                        // Validation shows the saving message rather than the generic loading text
                        // used by the other two requests.
                        return getView().createLoadingDialog(R.string.good_start_saving);
                    }

                    @Override
                    public void onSuccess(BankValidateInfo bankValidateInfo) {
                        handleValidateResult(bankValidateInfo);
                    }

                    // Base success handling runs first, then the result is forwarded only if the
                    // view is still attached, so a response arriving after the screen is gone is
                    // dropped.
                    public void handleValidateResult(BankValidateInfo info) {
                        super.onSuccess(info);
                        if (isViewAttached()) {
                            getView().onBankValidated(info);
                        }
                    }
                });
    }

    @Override
    public void sendVerifyCode(String mobile, String authMode, BankAccountInfo info) {
        LongInsuranceApi.service.sendVerifyCode(
                        ImageUtils.createJsonBody(GsonUtils.toJson(
                                new BankCardVerifyCode(orderNo, mobile, authMode, info)
                        ))
                )
                .compose(RxTransformers.transformIoToMain())
                .subscribe(new SimpleCallBack<PayVerificationResponse>(disposables, 0L) {

                    @Override
                    protected LoadingDialog getLoadingDialog() {
                        return getView().createLoadingDialog(R.string.loading_text);
                    }

                    @Override
                    public void onSuccess(PayVerificationResponse response) {
                        handleSendResult(response);
                    }

                    // On success the view receives the server's sequence number, which a later
                    // verifyBankCard call passes back together with the code the user typed.
                    public void handleSendResult(PayVerificationResponse response) {
                        super.onSuccess(response);
                        if (isViewAttached()) {
                            getView().onVerifyCodeSent(
                                    mobile,
                                    authMode,
                                    response.getSequenceNo()
                            );
                        }
                    }

                    // A failure still produces onVerifyCodeSent, with a null sequence number, so
                    // the view can tell the outcomes apart. mobile and authMode are echoed back
                    // unchanged in both cases.
                    @Override
                    public void onFailure(int code, String message) {
                        super.onFailure(code, message);
                        if (isViewAttached()) {
                            getView().onVerifyCodeSent(
                                    mobile,
                                    authMode,
                                    null
                            );
                        }
                    }
                });
    }

    /**
     * Final step of the flow: it needs the sequenceNo from onVerifyCodeSent and the code the user
     * entered, and the view learns the outcome only through onBankCardVerified.
     */
    @Override
    public void verifyBankCard(
            String authMode,
            String phoneNo,
            String sequenceNo,
            String verifyCode,
            BankAccountInfo info) {
        // BankCardVerify takes its arguments in a different order from this method's parameters,
        // with phoneNo, sequenceNo and verifyCode before authMode.
        LongInsuranceApi.service.doVerify(
                        ImageUtils.createJsonBody(GsonUtils.toJson(
                                new BankCardVerify(orderNo, phoneNo, sequenceNo, verifyCode, authMode, info)
                        ))
                )
                .compose(RxTransformers.transformIoToMain())
                .subscribe(new SimpleCallBack<Object>(disposables, 0L) {

                    @Override
                    protected LoadingDialog getLoadingDialog() {
                        return getView().createLoadingDialog(R.string.loading_text);
                    }

                    // The response body is ignored; reaching onSuccess alone counts as a verified
                    // card, reported with a null message.
                    @Override
                    public void onSuccess(Object o) {
                        super.onSuccess(o);
                        if (isViewAttached()) {
                            getView().onBankCardVerified(true, null);
                        }
                    }

                    // A failure is reported as false with the server's message, so the view can
                    // show why verification was rejected.
                    @Override
                    public void onFailure(int code, String message) {
                        if (isViewAttached()) {
                            getView().onBankCardVerified(false, message);
                        }
                    }
                });
    }
}
