/*
 * Defines the contract between a signing screen and its presenter. The presenter opens a signature
 * dialog for a numbered sign type and saves the result. The view receives the outcome tagged with
 * that same type, and supplies the Activity and loading dialog the presenter needs.
 */
package com.evletix.life.tpbb.longinsurance.sign;

import android.app.Activity;
import android.graphics.Bitmap;

import com.app.base.ui.dialog.LoadingDialog;
import com.evletix.life.tpbb.longinsurance.data.model.CaSignParam;
import com.common.library.ui.mvp.MvpContract;

public interface SignContract {

    interface SignView extends MvpContract.View2 {

        /**
         * Sign type codes passed to startSign and echoed back in onSignResult, so one view can
         * tell apart results for several documents.
         */
        int SIGN_TYPE_ONE = 1;
        int SIGN_TYPE_TWO = 2;
        int SIGN_TYPE_THREE = 3;
        int SIGN_TYPE_FOUR = 4;
        int SIGN_TYPE_FIVE = 5;
        int SIGN_TYPE_SIX = 6;
        int SIGN_TYPE_SEVEN = 7;
        int SIGN_TYPE_EIGHT = 8;

        /**
         * When success is false, the bitmap and date are null.
         */
        void onSignResult(boolean success, Bitmap bmp, String date, int signType);

        Activity getActivity();

        LoadingDialog createLoadingDialog(String msg);

    }

    interface SignPresenter<V extends SignView> extends MvpContract.Presenter<V> {
        void startSign(CaSignParam param, int signType);

        void saveSign(String orderNo, String templateNo, String signNo, Bitmap bmp, boolean hasBusinessData, int signType);
    }

}
