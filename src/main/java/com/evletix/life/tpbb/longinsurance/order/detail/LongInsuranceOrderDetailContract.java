/*
 * Defines the MVP pair behind the order detail and preview view. The presenter loads either the
 * short preview info or the full order detail by order number. The view renders whichever result
 * arrives and supplies the loading dialog shown while a request runs.
 */
package com.evletix.life.tpbb.longinsurance.order.detail;

import com.app.base.ui.dialog.LoadingDialog;
import com.evletix.life.tpbb.longinsurance.data.model.LongInsuranceOrderDetailInfo;
import com.evletix.life.tpbb.longinsurance.data.model.PreviewBasicInfo;
import com.common.library.ui.mvp.MvpContract;

/**
 * @description: 长险 - 预览/订单详情
 */
public interface LongInsuranceOrderDetailContract {

    interface Presenter<V extends View2> extends MvpContract.Presenter<V> {

        public void loadOrderDetail(String orderNo);

        void loadPreviewInfo(String orderNo);
    }

    interface View2 extends MvpContract.View2 {

        /**
         * When isAfterExpand is true, the view treats the call as the answer to a section
         * expansion that was waiting for data.
         */
        void showOrderDetail(LongInsuranceOrderDetailInfo orderDetailInfo, boolean isAfterExpand);

        LoadingDialog createLoadingDialog();

        public void showPreviewInfo(PreviewBasicInfo preview);
    }

}
