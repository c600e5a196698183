/*
 * Uploads queued certificate images as a single shared instance built on UploadManager. Each task
 * handed to uploading becomes a JSON save request with the photo embedded as Base64. On success
 * the task gets status 3, on failure status 4, and an upload_result event is posted either way.
 * Failures are added back to the queue. release cancels the request in flight and drops the
 * instance, so the next getInstance starts fresh.
 */
package com.evletix.life.tpbb.longinsurance.upload;

import com.app.base.util.BitmapHelper;
import com.app.base.net.callback.SimpleCallBack;
import com.app.base.ui.widgets.progress.IProgressInfo;
import com.app.base.ui.widgets.progress.UploadManager;
import com.evletix.life.tpbb.longinsurance.data.api.LongInsuranceApi;
import com.evletix.life.tpbb.longinsurance.data.file.ImageUtils;
import com.evletix.life.tpbb.longinsurance.data.model.UploadImageInfo;
import com.evletix.life.tpbb.longinsurance.data.model.request.UploadCertImageRequestInfo;
import com.common.library.event.EventBus;
import com.common.library.rx.RxTransformers;
import com.common.library.rx.SubscriptionManager;
import com.common.library.utils.GsonUtils;

/**
 * 证件上传管理/销毁
 *
 */
@SuppressWarnings("unchecked")
public class UploadCertiManager extends UploadManager {

    private static UploadCertiManager instance;

    private UploadCertiManager() {
    }

    /**
     * Creates the instance lazily. After release sets it to null, the next call builds a new
     * manager.
     */
    public static UploadManager getInstance() {
        if (instance == null) {
            synchronized (UploadManager.class) {
                if (instance == null) {
                    instance = new UploadCertiManager();
                }
            }
        }
        return instance;
    }

    @Override
    protected void uploading(IProgressInfo progressInfo) {
        // Anything other than an image info is not sent; control moves straight to pollTask for
        // the next task.
        if (progressInfo == null || !(progressInfo instanceof UploadImageInfo)) {
            pollTask();
            return;
        }

        // A request still running from an earlier task is cancelled before its subscription holder
        // is replaced.
        if (uploadDisposable != null) {
            uploadDisposable.dispose();
            uploadDisposable = null;
        }
        uploadDisposable = new SubscriptionManager();

        UploadImageInfo imageInfo = (UploadImageInfo) progressInfo;
        UploadCertImageRequestInfo requestInfo = new UploadCertImageRequestInfo();
        requestInfo.setOrderNo(imageInfo.getOrderNo());
        requestInfo.setSerialId(imageInfo.getSerialId());
        requestInfo.setCertNo(imageInfo.getCertiNo());
        requestInfo.setImageInfoType(imageInfo.getImageInfoType());
        requestInfo.setImageName(imageInfo.getImageName());
        // The whole file at the local path is read and embedded as Base64 text inside the JSON
        // body.
        requestInfo.setImageBase64(BitmapHelper.filePathToBase64(imageInfo.getFileLocalPath()));
        requestInfo.setImageBizType(imageInfo.getImageBizType());

        LongInsuranceApi.service
                .saveImage(ImageUtils.createJsonBody(GsonUtils.toJson(requestInfo)))
                .compose(RxTransformers.transformIoToMain())
                .subscribe(new SimpleCallBack<Object>(uploadDisposable) {
                    @Override
                    public void onSuccess(Object data) {
                        super.onSuccess(data);

                        // 更新状态
                        updateStatus(progressInfo, 3);
                        EventBus.getInstance().post("upload_result", progressInfo);
                    }

                    @Override
                    public void onFailure(int code, String error) {
                        super.onFailure(code, error);

                        // 上传失败, 更新状态并重新添加到队列
                        updateStatus(progressInfo, 4);
                        EventBus.getInstance().post("upload_result", progressInfo);
                        // A failed image is queued again after its failure is reported, so it is
                        // retried without the user doing anything.
                        addTask(progressInfo);
                    }
                });
    }

    @Override
    public void release() {
        super.release();

        if (uploadDisposable != null) {
            uploadDisposable.dispose();
            uploadDisposable = null;
        }

        // 释放引用
        instance = null;
    }


    /**
     * Holds the subscription of the current request. It is replaced for each task and disposed in
     * release.
     */
    protected SubscriptionManager uploadDisposable;
}
