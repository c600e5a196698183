/*
 * Runs a signature dialog through CertSignManager and turns the drawn bitmap into a result for the
 * view. startSign stores the parameter and opens a comment or signature dialog; the dialog calls
 * onSignCallBack with the bitmap. The bitmap then goes straight back to the view, or saveSign
 * uploads it with the dialog's signing data as JSON and reports the server's reply. signDialog and
 * mCaSignParam are shared state set by startSign, so a save only works after a sign has been
 * started.
 */
package com.evletix.life.tpbb.longinsurance.sign;

import android.graphics.Bitmap;

import com.app.base.account.CertSignManager;
import com.app.base.util.BitmapHelper;
import com.app.base.net.callback.SimpleCallBack;
import com.app.base.ui.dialog.LoadingDialog;
import com.evletix.life.tpbb.longinsurance.data.api.LongInsuranceApi;
import com.evletix.life.tpbb.longinsurance.data.file.ImageUtils;
import com.evletix.life.tpbb.longinsurance.data.model.CaSignParam;
import com.evletix.life.tpbb.longinsurance.data.model.request.CaSaveRequestInfo;
import com.common.library.rx.RxTransformers;
import com.common.library.ui.mvp.BasePresenter;
import com.common.library.utils.DateUtils;
import com.common.library.utils.GsonUtils;
import com.sdk.anysign.SignManager;

public class SignPresenterImpl<V extends SignContract.SignView> extends BasePresenter<V> implements SignContract.SignPresenter<V>, SignManager.SignCallBack {

    /**
     * One live dialog manager at a time; each start releases and replaces it, except a type-3
     * start after a comment.
     */
    private CertSignManager signDialog;
    /**
     * Holds the parameter from the latest startSign for use in the callback; onDestroy clears it,
     * so later callbacks are dropped.
     */
    private CaSignParam mCaSignParam;

    /**
     * Set by the first type-5 start and never cleared here; from then on, type-3 starts keep the
     * existing dialog.
     */
    private boolean commentShown = false;

    /**
     * When false, every signature is returned locally with today's date instead of being uploaded.
     */
    protected boolean uploadEnabled = true;

    public SignPresenterImpl(V mView) {
        super(mView);
    }

    @Override
    public void startSign(CaSignParam param, int signType) {
        if (param == null || param.getSignConfig() == null) {
            toast("数据有误，请稍后重试");
            return;
        }
        // Trace: a type-5 start sets commentShown, makes a new manager and shows the comment
        // dialog. A later type-3 start keeps that manager, creating one only if none exists, while
        // any other type releases and recreates it.
        if (commentShown) {
            if (SignContract.SignView.SIGN_TYPE_THREE == signType) {
                // After a comment, a type-3 signature reuses the existing dialog
                if (signDialog == null) {
                    signDialog = new CertSignManager(getView().getActivity(), this);
                }
            } else {
                if (SignContract.SignView.SIGN_TYPE_FIVE == signType) {
                    commentShown = true;
                }
                if (signDialog != null) {
                    signDialog.release();
                    signDialog = null;
                }
                signDialog = new CertSignManager(getView().getActivity(), this);
            }
        } else {
            if (SignContract.SignView.SIGN_TYPE_FIVE == signType) {
                commentShown = true;
            }
            if (signDialog != null) {
                signDialog.release();
                signDialog = null;
            }
            signDialog = new CertSignManager(getView().getActivity(), this);
        }
        // The parameter is stored before the dialog opens, so the callback can read it.
        this.mCaSignParam = param;
        signDialog.setType(signType);
        // Type 5 is the only type that shows the comment dialog; all other types show the
        // signature dialog.
        if (SignContract.SignView.SIGN_TYPE_FIVE == signType) {
            signDialog.showCommentDialog(param.getSignConfig(), param.getTemplate(), param.isStartOCR());
        } else {
            signDialog.showSignatureDialog(param.getSignConfig(), param.getTemplate(), param.isStartOCR());
        }
    }

    @Override
    public void onSignCallBack(Bitmap signBitmap, int signType) {
        if (!isViewAttached()) {
            return;
        }
        // A recycled bitmap cannot be encoded, so the result is dropped without telling the view.
        if (mCaSignParam == null || signBitmap == null || signBitmap.isRecycled()) {
            return;
        }
        // Comments (type 5) and disabled uploads report at once with a "yyyy-MM-dd" date; every
        // other type is uploaded, and the date comes from the server.
        if (SignContract.SignView.SIGN_TYPE_FIVE == signType || !uploadEnabled) {
            getView().onSignResult(true, signBitmap, DateUtils.formatNow("yyyy-MM-dd"), signType);
        } else {
            saveSign(mCaSignParam.getOrderNo(), mCaSignParam.getTemplateNo(), mCaSignParam.getSignNo(),
                    signBitmap, mCaSignParam.isHasBusinessData(), signType);
        }
    }

    @Override
    public void saveSign(String orderCode, String templateNo, String signNo, Bitmap bmp, boolean hasBusinessData, int signType) {
        if (bmp == null || bmp.isRecycled()) {
            return;
        }
        CaSaveRequestInfo.CaSaveInfo caSaveInfo = new CaSaveRequestInfo.CaSaveInfo();
        // The server expects "Y" or "N" rather than a boolean.
        caSaveInfo.setHasBusinessData(hasBusinessData ? "Y" : "N");
        // The signing data comes from the dialog made in startSign, so saveSign must follow a
        // startSign.
        caSaveInfo.setSignData(signDialog.getSignature());
        caSaveInfo.setSignNo(signNo);
        caSaveInfo.setTemplateNo(templateNo);
        caSaveInfo.setSignImageBase64(BitmapHelper.bitmapToBase64(bmp));
        String json = GsonUtils.toJson(new CaSaveRequestInfo(orderCode, caSaveInfo));
        LongInsuranceApi.service
                .signContract(ImageUtils.createJsonBody(json))
                .compose(RxTransformers.transformIoToMain())
                .subscribe(new SimpleCallBack<String>(disposables, uploadEnabled ? 1000L : 0L) {
                    @Override
                    protected LoadingDialog getLoadingDialog() {
                        return getView().createLoadingDialog("正在保存签名信息...");
                    }

                    @Override
                    public void onSuccess(String date) {
                        super.onSuccess(date);
                        if (isViewAttached()) {
                            getView().onSignResult(true, bmp, date, signType);
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        super.onFailure(code, message);
                        if (isViewAttached()) {
                            // A failure reaches the view as success false with null bitmap and
                            // date, under the same sign type.
                            getView().onSignResult(false, null, null, signType);
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        // The dialog is released and the parameter cleared, so a callback arriving after this
        // finds mCaSignParam null and returns.
        if (signDialog != null) {
            signDialog.release();
            signDialog = null;
        }
        mCaSignParam = null;
        super.onDestroy();
    }

    private void toast(String msg) {
        // A toast is shown only while a view is attached.
        if (isViewAttached()) {
            getView().toast(msg);
        }
    }
}
