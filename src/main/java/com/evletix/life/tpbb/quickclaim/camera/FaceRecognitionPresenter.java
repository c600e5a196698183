/*
 * Uploads a saved photo as a multipart JPEG form field named file to the face-verification
 * endpoint, with the request run on an IO thread and results delivered on the main thread. The
 * Integer in the response is passed to the view's setTime before the base callback handles the
 * response. onSuccess and onFailure then map to onComplete with TYPE_SUCCESS or TYPE_FAIL.
 */
package com.evletix.life.tpbb.quickclaim.camera;

import com.app.base.net.Response;
import com.app.base.net.callback.SimpleCallBack;
import com.app.base.ui.dialog.LoadingDialog;
import com.evletix.life.tpbb.quickclaim.data.api.QuickClaimApi;
import com.evletix.life.tpbb.quickclaim.util.ImageFiles;
import com.common.library.rx.RxTransformers;
import com.common.library.ui.mvp.BasePresenter;

import okhttp3.MediaType;

public class FaceRecognitionPresenter extends BasePresenter<FaceRecognitionContract.View>
    implements FaceRecognitionContract.Presenter {

    public FaceRecognitionPresenter(FaceRecognitionContract.View view) {
        super(view);
    }

    @Override
    public void recognition(String filePath) {
        QuickClaimApi.SERVICE.verifyFace(ImageFiles.createMultipartBody("file", filePath, MediaType.parse
            ("image/jpeg")))
            .compose(RxTransformers.<Response<Integer>>transformIoToMain())
            .subscribe(new SimpleCallBack<Integer>(disposables, 0L) {
                @Override
                protected LoadingDialog getLoadingDialog() {
                    // The base callback asks for this dialog, so the view shows a loading hint
                    // while the upload runs.
                    return getView().createLoadingDialog("正在识别，请稍候...");
                }

                @Override
                public void onSuccess(Integer status) {
                    super.onSuccess(status);
                    // The view may have detached while the request was in flight, so it is checked
                    // before each callback.
                    if (isViewAttached()) {
                        getView().onComplete(FaceRecognitionContract.View.TYPE_SUCCESS);
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    super.onFailure(code, msg);
                    if (isViewAttached()) {
                        getView().onComplete(FaceRecognitionContract.View.TYPE_FAIL);
                    }
                }

                @Override
                public void onNext(Response<Integer> response) {
                    // The attempt count is forwarded ahead of super.onNext, and only when the
                    // response and its data are non-null.
                    if (response != null && response.getData() != null && isViewAttached()) {
                        getView().setTime(response.getData());
                    }
                    super.onNext(response);
                }
            });
    }
}
