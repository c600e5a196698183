/*
 * Drives the signature flow for a SignView. It fetches the signing configuration and opens a
 * CertSignManager dialog with that configuration and the data to sign. It hands the drawn image
 * back to the view, then uploads the signature the manager produced. The manager sits in one field
 * shared by openSignature, submitSignature and onDestroy, so openSignature must run first or
 * submitSignature has nothing to send. Results reach the view only while it is attached.
 */
package com.evletix.life.tpbb.quickclaim.collect.sign;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.app.base.account.CertSignManager;
import com.app.base.net.callback.SimpleCallBack;
import com.app.base.ui.dialog.LoadingDialog;
import com.evletix.life.tpbb.quickclaim.collect.sign.SignContract.SignPresenterApi;
import com.evletix.life.tpbb.quickclaim.collect.sign.SignContract.SignView;
import com.evletix.life.tpbb.quickclaim.data.api.QuickClaimApi;
import com.common.library.rx.RxTransformers;
import com.common.library.ui.mvp.BasePresenter;
import com.sdk.anysign.SignConfigParam;
import com.sdk.anysign.SignManager;

/**
 * 签名Presenter
 */
public class SignPresenter<V extends SignView> extends BasePresenter<V> implements SignPresenterApi<V>, SignManager.SignCallBack {
    /**
     * Holds the current signature session, which is replaced on each openSignature and released in
     * onDestroy.
     */
    private CertSignManager signatureDialog;

    public SignPresenter(V view) {
        super(view);
    }

    @Override
    public void loadSignConfig(boolean showLoading, int type) {
        QuickClaimApi.SERVICE.getConfig(type)
                .compose(RxTransformers.transformIoToMain())
                .subscribe(new SimpleCallBack<SignConfigParam>(disposables, 0L) {
                    @Override
                    protected LoadingDialog getLoadingDialog() {
                        // showLoading decides whether a loading dialog appears. It is also passed
                        // on to showSignature, so the view knows how the request was started.
                        return showLoading ? getView().createLoadingDialog("数据获取中...") : null;
                    }

                    @Override
                    public void onSuccess(SignConfigParam data) {
                        super.onSuccess(data);
                        if (isViewAttached()) {
                            getView().showSignature(data, showLoading);
                        }
                    }
                });
    }

    @Override
    public void submitSignature(final int type) {
        String data = null;
        if (signatureDialog != null) {
            data = signatureDialog.getSignature();
        }
        // This covers both the case with no session and a session that has no signature yet, and
        // nothing is sent in either case.
        if (TextUtils.isEmpty(data)) {
            toast("数据还未准备好，请稍后再试");
            return;
        }

        QuickClaimApi.SERVICE.genESignature(data, type)
                .compose(RxTransformers.transformIoToMain())
                .subscribe(new SimpleCallBack<Object>(disposables, 0L) {
                    @Override
                    protected LoadingDialog getLoadingDialog() {
                        return getView().createLoadingDialog("提交中...");
                    }

                    @Override
                    public void onSuccess(Object data) {
                        super.onSuccess(data);
                        if (isViewAttached()) {
                            // The values 1 and 2 are the success and failure codes documented on
                            // SignView.showResult.
                            getView().showResult(1, null);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        if (isViewAttached()) {
                            getView().showResult(2, msg);
                        }
                    }
                });
    }

    @Override
    public void openSignature(SignConfigParam configParam, String originalData) {
        if (null == configParam || TextUtils.isEmpty(originalData)) {
            toast("数据有误，请稍后重试");
            return;
        }

        // Any earlier session is released first, so only one dialog and one callback target exist
        // at a time.
        if (null != signatureDialog) {
            signatureDialog.release();
            signatureDialog = null;
        }
        // The presenter registers itself as the SignCallBack, so the drawn image comes back
        // through onSignCallBack.
        signatureDialog = new CertSignManager(getView().getActivity(), this);
        signatureDialog.showSignatureDialog(configParam, originalData, true);
    }

    @Override
    public void onSignCallBack(Bitmap bmp, int resultCode) {
        if (isViewAttached()) {
            getView().showSignatureImage(bmp);
        }
    }

    @Override
    public void onDestroy() {
        // The session is released before super.onDestroy, so it does not outlive the presenter.
        if (null != signatureDialog) {
            signatureDialog.release();
            signatureDialog = null;
        }

        super.onDestroy();
    }

    protected void toast(String msg) {
        if (isViewAttached()) {
            getView().toast(msg);
        }
    }
}
