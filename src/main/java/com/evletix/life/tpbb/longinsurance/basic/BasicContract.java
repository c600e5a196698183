/*
 * MVP contract for a basic-information form. The view receives submit data with an error text, an
 * error list, a validation result, and a loading dialog chosen by an int. The presenter holds the
 * order detail and answers display and state queries. Every presenter method except
 * showOrderDetail, getOrderDetail, getOrderNo, getOrderStatus and scrollToItem takes a boolean
 * holder argument, so a single presenter answers for both values of that flag.
 */
package com.evletix.life.tpbb.longinsurance.basic;

import com.app.base.data.model.ConfirmInfo;
import com.app.base.ui.dialog.LoadingDialog;
import com.common.library.ui.mvp.MvpContract;
import com.evletix.life.tpbb.longinsurance.data.model.LongInsuranceOrderDetailInfo;
import com.evletix.life.tpbb.longinsurance.data.model.request.HolderInsuredBasicRequestInfo;

import java.util.ArrayList;

/**
 * 投被保人基本信息页的契约；presenter 的访问方法名沿用实现类中的命名
 */
public interface BasicContract {

    interface BasicView extends MvpContract.View2 {
        void submitInsuredInfo(HolderInsuredBasicRequestInfo submitInfo, String error);

        void showErrorList(ArrayList<String> errorList);

        void showValidationResult(boolean forHolder, boolean first, boolean next);

        /**
         * Takes an int tip, unlike the String message taken by the quick-claim contracts'
         * createLoadingDialog.
         */
        LoadingDialog createLoadingDialog(int tip);
    }

    interface BasicPresenter<V extends BasicView> extends MvpContract.Presenter<V> {
        /**
         * The only presenter method given a product id; the detail passed here is what
         * getOrderDetail and getOrderNo are expected to answer from.
         */
        void showOrderDetail(LongInsuranceOrderDetailInfo orderDetail, long productId);
        LongInsuranceOrderDetailInfo getOrderDetail();
        String getOrderNo();
        String getTitleText(boolean holder);
        int getTitleColor(boolean holder);
        String getSubtitleText(boolean holder);
        String getButtonText(boolean holder);
        int getButtonColor(boolean holder);
        String getHintText(boolean holder);
        String getTipText(boolean holder);
        int getOrderStatus();
        boolean isConfirmEnabled(boolean holder);
        ArrayList<ConfirmInfo> getConfirmInfos(boolean holder);
        void setButtonEnabled(boolean holder, boolean enabled);
        void showTextError(boolean holder, String realName);
        void setItemVisibility(boolean holder, int certiType);
        void showHintText(boolean holder, String certiNo);
        void showWarning(boolean holder, String birthday);
        void setCountVisibility(boolean holder, int gender);
        void showNameInfo(boolean holder, String occupation, String occupationCode);
        void scrollToItem(int kinship);
        void refreshConfirmInfo(boolean holder);
    }
}
