/*
 * Uploads the captured photo and its order number to the face verification endpoint, then reports
 * the outcome to the view. The request is a multipart form holding the JPEG file and a JSON
 * "properties" part. It runs on an IO thread, delivers results on the main thread, and shows a
 * loading dialog taken from the view. Success and failure become onComplete codes. When a response
 * carries numeric data, that number goes to setTime as the verify count.
 */
package com.evletix.life.tpbb.longinsurance.recognition;

import com.app.base.net.Response;
import com.app.base.net.callback.SimpleCallBack;
import com.app.base.ui.dialog.LoadingDialog;
import com.evletix.life.tpbb.longinsurance.data.api.LongInsuranceApi;
import com.evletix.life.tpbb.longinsurance.data.model.BaseOrderDto;
import com.common.library.rx.RxTransformers;
import com.common.library.ui.mvp.BasePresenter;
import com.common.library.utils.GsonUtils;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class FaceRecognitionPresenter extends BasePresenter<FaceRecognitionContract.FaceView>
        implements FaceRecognitionContract.FacePresenter {

    public FaceRecognitionPresenter(FaceRecognitionContract.FaceView view) {
        super(view);
    }

    @Override
    public void recognize(String filePath, String orderNo) {
        // The callback is registered with disposables, so the request is tracked with the
        // presenter's other subscriptions.
        LongInsuranceApi.service.verifyFace(buildRequestBody(filePath, orderNo))
                .compose(RxTransformers.transformIoToMain())
                .subscribe(new SimpleCallBack<Object>(disposables, 0L) {

                    @Override
                    protected LoadingDialog getLoadingDialog() {
                        return getView().createLoadingDialog("正在识别，请稍候...");
                    }

                    @Override
                    public void onSuccess(Object data) {
                        super.onSuccess(data);
                        // The view may have detached while the request ran; it is only called back
                        // when it is still attached.
                        if (isViewAttached()) {
                            getView().onComplete(FaceRecognitionContract.FaceView.TYPE_SUCCESS);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        if (isViewAttached()) {
                            getView().onComplete(FaceRecognitionContract.FaceView.TYPE_FAIL);
                        }
                    }

                    @Override
                    public void onNext(Response<Object> response) {
                        // Runs before super.onNext so the view holds the new count before the base
                        // callback handles the response; onComplete(TYPE_FAIL) later checks that
                        // count through hasVerifyTimes.
                        if (response != null && response.getData() instanceof Number && isViewAttached()) {
                            getView().setTime(((Number) response.getData()).intValue());
                        }
                        super.onNext(response);
                    }
                });
    }

    private MultipartBody buildRequestBody(String filePath, String orderNo) {
        final MultipartBody.Builder builder = new MultipartBody.Builder();
        final File file = new File(filePath);
        // The file is sent as image/jpeg under its own file name, matching the .jpg file the
        // activity saves.
        final RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpeg"), file);
        builder.addFormDataPart("file", file.getName(), requestBody);

        // The order number travels as a JSON-serialized BaseOrderDto in the "properties" form
        // field.
        builder.addFormDataPart("properties", GsonUtils.toJson(new BaseOrderDto(orderNo)));
        return builder.setType(MultipartBody.FORM).build();
    }
}
