/*
 * Defines the MVP contract for the certificate photo upload screen. The presenter loads an order's
 * certificate list, deletes an uploaded image and starts the final upload. The view shows the list
 * and reports when uploading or deleting has finished. It also gives the presenter loading dialogs
 * and the list it currently holds, which the presenter reads back to count image states.
 */
package com.evletix.life.tpbb.longinsurance.upload;

import com.app.base.ui.dialog.LoadingDialog;
import com.common.library.ui.mvp.MvpContract;
import com.evletix.life.tpbb.longinsurance.data.model.UploadCertiInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传照片(上传证件)
 *
 */

public interface UploadCertiContract {

    /**
     * Bound to View2, so any presenter can call the upload-specific view callbacks without
     * casting.
     */
    interface Presenter<V extends View2> extends MvpContract.Presenter<V> {
        /**
         * 请求证件列表
         */
        void loadCertiList(String orderNo);

        /**
         * 删除已上传的证件照片
         */
        void deleteCertiImage(String orderNo, String serialId);

        /**
         * 上传照片
         */
        void uploadPendingImages();
    }

    /**
     * Implemented by the list activity, which keeps the certificate data in its adapter.
     */
    interface View2 extends MvpContract.View2 {

        /**
         * 显示证件列表
         */
        void showCertiList(ArrayList<UploadCertiInfo> uploadCertiInfos, boolean canUpload);

        /**
         * 上传完成
         */
        void onUploadFinished(boolean finished);

        /**
         * 创建加载中对话框
         */
        LoadingDialog createLoadingDialog(String message);

        /**
         * 获取列表数据
         */
        List<UploadCertiInfo> getCertiList();

        /**
         * 图片已删除
         */
        void onImageDeleted(boolean deleted);
    }
}
