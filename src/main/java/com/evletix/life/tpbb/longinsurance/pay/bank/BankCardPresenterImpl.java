/*
 * Extends the bank-account presenter with the rest of the bank-card screen: loading payment types
 * and the bank list, saving a new account, and changing an existing one after an SMS check. All
 * requests follow the parent's pattern: build a request object with the inherited orderNo, post it
 * as JSON, handle the reply on the main thread and call the view only while it is attached. The
 * two loaders send no order number and simply pass their results, plus any caller-supplied
 * preselection, to the view. Saving reports the server response; modifying and SMS verification
 * report a plain success flag.
 */
package com.evletix.life.tpbb.longinsurance.pay.bank;

import com.app.base.net.callback.SimpleCallBack;
import com.app.base.ui.dialog.LoadingDialog;
import com.evletix.life.tpbb.longinsurance.R;
import com.evletix.life.tpbb.longinsurance.data.api.LongInsuranceApi;
import com.evletix.life.tpbb.longinsurance.data.file.ImageUtils;
import com.evletix.life.tpbb.longinsurance.data.model.BankAccountInfo;
import com.evletix.life.tpbb.longinsurance.data.model.LongInsuranceBankInfo;
import com.evletix.life.tpbb.longinsurance.data.model.PayTypeInfo;
import com.evletix.life.tpbb.longinsurance.data.model.SaveBankAccountResponse;
import com.evletix.life.tpbb.longinsurance.data.model.request.BankAccountRequestInfo;
import com.evletix.life.tpbb.longinsurance.data.model.request.ModifyBankAccountRequestInfo;
import com.evletix.life.tpbb.longinsurance.data.model.request.ModifyBankAccountSmsRequestInfo;
import com.evletix.life.tpbb.longinsurance.pay.account.BankAccountPresenterImpl;
import com.common.library.rx.RxTransformers;
import com.common.library.utils.GsonUtils;

import java.util.ArrayList;

/**
 * Fixing V to BankCardView makes getView() return the wider view type, so these callbacks can call
 * showPayTypes, showBankList and the other added methods.
 */
public class BankCardPresenterImpl extends BankAccountPresenterImpl<BankCardContract.BankCardView>
        implements BankCardContract.BankCardPresenter<BankCardContract.BankCardView> {

    public BankCardPresenterImpl(BankCardContract.BankCardView view) {
        super(view);
    }

    /**
     * Takes no input and sends no order number; the loaded list goes straight to showPayTypes.
     */
    @Override
    public void loadPayTypes() {
        LongInsuranceApi.service.getPayTypes()
                .compose(RxTransformers.transformIoToMain())
                .subscribe(new SimpleCallBack<ArrayList<PayTypeInfo>>(disposables) {

                    @Override
                    protected LoadingDialog getLoadingDialog() {
                        return getView().createLoadingDialog(R.string.loading_text);
                    }

                    @Override
                    public void onSuccess(ArrayList<PayTypeInfo> payTypeInfos) {
                        handlePayTypes(payTypeInfos);
                    }

                    // Base success handling runs before the attachment check, as in the other
                    // handlers, so it happens even when the view has gone.
                    public void handlePayTypes(ArrayList<PayTypeInfo> list) {
                        super.onSuccess(list);
                        if (isViewAttached()) {
                            getView().showPayTypes(list);
                        }
                    }
                });
    }

    /**
     * bankCode and bankName are not sent to the server; together with needChosed they are captured
     * and passed back to showBankList unchanged, null included, so the view can preselect an
     * entry.
     */
    @Override
    public void loadBankList(int type, final boolean needChosed, String bankCode, String bankName) {
        LongInsuranceApi.service.getBankList(type)
                .compose(RxTransformers.transformIoToMain())
                .subscribe(new SimpleCallBack<ArrayList<LongInsuranceBankInfo>>(disposables) {

                    @Override
                    protected LoadingDialog getLoadingDialog() {
                        return getView().createLoadingDialog(R.string.loading_text);
                    }

                    @Override
                    public void onSuccess(ArrayList<LongInsuranceBankInfo> list) {
                        handleBankList(list);
                    }

                    public void handleBankList(ArrayList<LongInsuranceBankInfo> list) {
                        super.onSuccess(list);
                        if (isViewAttached()) {
                            getView().showBankList(list, needChosed, bankCode, bankName);
                        }
                    }
                });
    }

    /**
     * Posts the same request object as validateBankAccount, with orderNo, channel type and card
     * details, but to the save endpoint, and hands the parsed response to onBankAccountSaved.
     */
    @Override
    public void saveBankAccount(int type, BankAccountInfo info) {
        LongInsuranceApi.service.saveBankAccount(
                        ImageUtils.createJsonBody(GsonUtils.toJson(
                                new BankAccountRequestInfo(orderNo, type, info)
                        ))
                )
                .compose(RxTransformers.transformIoToMain())
                .subscribe(new SimpleCallBack<SaveBankAccountResponse>(disposables, 0L) {

                    @Override
                    protected LoadingDialog getLoadingDialog() {
                        return getView().createLoadingDialog(R.string.good_start_saving);
                    }

                    @Override
                    public void onSuccess(SaveBankAccountResponse response) {
                        handleSaveResult(response);
                    }

                    public void handleSaveResult(SaveBankAccountResponse response) {
                        super.onSuccess(response);
                        if (isViewAttached()) {
                            getView().onBankAccountSaved(response);
                        }
                    }
                });
    }

    @Override
    public void modifyBankAccount(String smsCode, BankAccountInfo info) {
        // Only account number, bank code, bank name and pay type are copied from info into the
        // request; any other field of info is not sent. A null info throws NullPointerException
        // here, before any request is made.
        ModifyBankAccountRequestInfo.ModifyBankAccountInfo info1 = new ModifyBankAccountRequestInfo.ModifyBankAccountInfo();
        info1.setBankAccount(info.getBankAccount());
        info1.setBankCode(info.getBankCode());
        info1.setBankName(info.getBankName());
        info1.setPayType(info.getPayType());

        // The SMS code is sent in the same request as the new account details, alongside orderNo.
        LongInsuranceApi.service.modifyBankAccount(
                        ImageUtils.createJsonBody(GsonUtils.toJson(
                                new ModifyBankAccountRequestInfo(orderNo, smsCode, info1)
                        ))
                )
                .compose(RxTransformers.transformIoToMain())
                .subscribe(new SimpleCallBack<Object>(disposables, 0L) {

                    @Override
                    protected LoadingDialog getLoadingDialog() {
                        return getView().createLoadingDialog(R.string.good_start_saving);
                    }

                    @Override
                    public void onSuccess(Object o) {
                        super.onSuccess(o);
                        if (isViewAttached()) {
                            getView().onBankAccountModified(true);
                        }
                    }

                    // Failure also reaches the view, as false, after the base failure handling
                    // runs; the server's code and message are not forwarded.
                    @Override
                    public void onFailure(int code, String message) {
                        super.onFailure(code, message);
                        if (isViewAttached()) {
                            getView().onBankAccountModified(false);
                        }
                    }
                });
    }

    /**
     * Checks an SMS code for the order on its own, without any account details; the code is
     * wrapped in SmsDTO inside the request.
     */
    @Override
    public void verifySmsCode(String smsCode) {
        LongInsuranceApi.service.modifyBankAccountSms(
                        ImageUtils.createJsonBody(GsonUtils.toJson(
                                new ModifyBankAccountSmsRequestInfo(orderNo,
                                        new ModifyBankAccountSmsRequestInfo.SmsDTO(smsCode))
                        ))
                )
                .compose(RxTransformers.transformIoToMain())
                .subscribe(new SimpleCallBack<Object>(disposables, 0L) {

                    @Override
                    protected LoadingDialog getLoadingDialog() {
                        return getView().createLoadingDialog(R.string.good_start_saving);
                    }

                    // Both outcomes report only a boolean to onSmsCodeVerified; the response body
                    // on success is ignored.
                    @Override
                    public void onSuccess(Object o) {
                        super.onSuccess(o);
                        if (isViewAttached()) {
                            getView().onSmsCodeVerified(true);
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        super.onFailure(code, message);
                        if (isViewAttached()) {
                            getView().onSmsCodeVerified(false);
                        }
                    }
                });
    }
}
