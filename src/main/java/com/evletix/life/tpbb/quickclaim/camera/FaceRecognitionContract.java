/*
 * Defines the face-recognition MVP pair: the presenter uploads a photo path through recognition,
 * and the view gets the attempt count through setTime and the outcome, TYPE_SUCCESS or TYPE_FAIL,
 * through onComplete.
 */
package com.evletix.life.tpbb.quickclaim.camera;

import com.app.base.ui.dialog.LoadingDialog;
import com.common.library.ui.mvp.MvpContract;

public interface FaceRecognitionContract {
    interface Presenter extends MvpContract.Presenter<View> {

        void recognition(String filePath);
    }

    interface View extends MvpContract.View2 {
        public static final int TYPE_SUCCESS = 1;
        public static final int TYPE_FAIL = 2;

        LoadingDialog createLoadingDialog(String hint);

        void setTime(Integer time);

        void onComplete(int type);
    }
}
