/*
 * Links the face capture screen to its presenter: recognize uploads a photo, and the view gets a
 * verify count, a loading dialog, and a TYPE_SUCCESS or TYPE_FAIL result.
 */
package com.evletix.life.tpbb.longinsurance.recognition;

import com.app.base.ui.dialog.LoadingDialog;
import com.common.library.ui.mvp.MvpContract;

public interface FaceRecognitionContract {

    interface FaceView extends MvpContract.View2 {
        static final int TYPE_SUCCESS = 0x01;
        static final int TYPE_FAIL = 0x02;

        void setTime(Integer verifyTimes);

        void onComplete(int type);

        LoadingDialog createLoadingDialog(String text);
    }

    interface FacePresenter extends MvpContract.Presenter<FaceView> {
        void recognize(String filePath, String orderNo);
    }
}
