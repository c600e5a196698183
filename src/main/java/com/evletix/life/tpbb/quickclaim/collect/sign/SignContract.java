/*
 * Declares the MVP contracts for the signing screens. SignPresenterApi with SignView covers
 * loading a signing configuration, opening the signature pad and uploading the signature. View
 * with Presenter covers loading a configuration, uploading a signature and then applying for or
 * resubmitting a claim. Each presenter interface is parameterised by its view type, so an
 * implementation is bound to one view interface.
 */
package com.evletix.life.tpbb.quickclaim.collect.sign;

import android.app.Activity;
import android.graphics.Bitmap;

import com.app.base.ui.dialog.LoadingDialog;
import com.common.library.ui.mvp.MvpContract;
import com.sdk.anysign.ConfigParam;
import com.sdk.anysign.SignConfigParam;

public interface SignContract {
    interface SignPresenterApi<V extends SignView> extends MvpContract.Presenter<V> {
        void loadSignConfig(boolean showLoading, int type);

        /**
         * 生成电子签名，上传服务器
         */
        void submitSignature(int type);

        void openSignature(SignConfigParam configParam, String originalData);
    }

    /**
     * 签名提交界面(申请签名后直接提交理赔)
     */
    interface View extends MvpContract.View2 {
        LoadingDialog createLoadingDialog(String message);

        void onConfigParamLoaded(ConfigParam param, boolean isShowSignDialog);

        /**
         * @param code 1 签名已上传, 2 签名上传失败, 3 需续办, 4 申请失败, 5 申请成功, 6 审核不通过, 7 查询超时
         */
        void onSubmitResult(int code, String message);
    }

    interface Presenter<V extends View> extends MvpContract.Presenter<V> {
        void loadConfigParam(boolean isShowSignDialog);

        void uploadSignature(String signature);

        void apply();

        void resubmit(String applicationNo);
    }

    /**
     * 签名回调
     */
    interface SignView extends MvpContract.View2 {

        int SIGN_TYPE_AUDIT = 0x01; // 确认出险人信息
        int SIGN_TYPE_RESUBMIT = 0x02;// 续办
        /**
         * Apply and resubmit share the value 0x02, so a presenter passing either one sends the
         * same type to the server.
         */
        int SIGN_TYPE_APPLY = SIGN_TYPE_RESUBMIT; // 申请
        int REQUEST_CODE_SIGN = 0x15;
        Activity getActivity();

        void showSignatureImage(Bitmap mSignBitmap);

        /**
         * 操作结果
         *
         * @param result  1：操作成功，2：操作失败
         * @param message 失败信息等
         */
        void showResult(int result, String message);

        void showSignature(SignConfigParam param, boolean showLoading);

        LoadingDialog createLoadingDialog(String message);
    }
}
