/*
 * MVP contract for claim photos: the presenter uploads, replaces and deletes single images and
 * finally submits, while the view handles removal and upload-state callbacks and builds a loading
 * dialog from a message string.
 */
package com.evletix.life.tpbb.quickclaim.collect.material;

import com.app.base.ui.dialog.LoadingDialog;
import com.common.library.ui.mvp.MvpContract;
import com.evletix.life.tpbb.quickclaim.data.bean.ImageInfo;

public interface ImageUploadContract {

    interface View2 extends MvpContract.View2 {
        void onImageRemoved(ImageInfo imageInfo);

        void onUploadStateChanged(ImageInfo imageInfo);

        LoadingDialog createLoadingDialog(String message);
    }

    interface Presenter extends MvpContract.Presenter<View2> {
        void upload(ImageInfo imageInfo);

        void replaceImage(ImageInfo newImage, ImageInfo oldImage);

        void deleteImage(ImageInfo imageInfo);

        void submit();

        void setResubmit(boolean resubmit);
    }
}
