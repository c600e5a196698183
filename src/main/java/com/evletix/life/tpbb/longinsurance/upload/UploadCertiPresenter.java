/*
 * Connects the upload screen to LongInsuranceApi and drives the final upload step. List loads and
 * deletes pass their results to the view. uploadPendingImages reads the list back from the view
 * and requires every slot to have a photo. It re-queues failed or waiting images in
 * UploadCertiManager, then polls the list once a second behind a progress dialog until each image
 * has either succeeded or failed. The three counters are shared state that countImageStatus
 * recomputes from the view's list before each use.
 */
package com.evletix.life.tpbb.longinsurance.upload;

import android.content.DialogInterface;

import com.app.base.data.enums.CertificateType;
import com.app.base.data.enums.IdentityType;
import com.app.base.data.enums.ImageInfoType;
import com.app.base.net.callback.SimpleCallBack;
import com.app.base.ui.dialog.LoadingDialog;
import com.evletix.life.tpbb.longinsurance.data.api.LongInsuranceApi;
import com.evletix.life.tpbb.longinsurance.data.file.ImageUtils;
import com.evletix.life.tpbb.longinsurance.data.model.BaseOrderDto;
import com.evletix.life.tpbb.longinsurance.data.model.UploadCertiInfo;
import com.evletix.life.tpbb.longinsurance.data.model.UploadImageInfo;
import com.evletix.life.tpbb.longinsurance.data.model.request.DeleteCertiImageRequestInfo;
import com.common.library.rx.ManagedObserver;
import com.common.library.rx.RxTransformers;
import com.common.library.rx.SubscriptionManager;
import com.common.library.ui.mvp.BasePresenter;
import com.common.library.utils.GsonUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 上传照片(上传证件)
 *
 */

public class UploadCertiPresenter extends BasePresenter<UploadCertiContract.View2>
        implements UploadCertiContract.Presenter<UploadCertiContract.View2> {

    public UploadCertiPresenter(UploadCertiContract.View2 view) {
        super(view);
    }

    @Override
    public void loadCertiList(String orderNo) {
        LongInsuranceApi.service
                .getImageInfo(ImageUtils.createJsonBody(GsonUtils.toJson(new BaseOrderDto(orderNo))))
                .compose(RxTransformers.transformIoToMain())
                .subscribe(new SimpleCallBack<ArrayList<UploadCertiInfo>>(disposables) {
                    @Override
                    public void onSuccess(ArrayList<UploadCertiInfo> data) {
                        super.onSuccess(data);

                        if (isViewAttached()) {
                            // true marks a successful load; the view uses it to lock refresh.
                            getView().showCertiList(data, true);
                        }
                    }

                    @Override
                    public void onFailure(int code, String error) {
                        super.onFailure(code, error);

                        if (isViewAttached()) {
                            // A failure still calls the view with no data, so the refresh
                            // indicator ends, and false keeps refresh available.
                            getView().showCertiList(null, false);
                        }
                    }
                });
    }

    @Override
    public void deleteCertiImage(String orderNo, String serialId) {
        LongInsuranceApi.service
                .deleteImage(ImageUtils.createJsonBody(GsonUtils.toJson(new DeleteCertiImageRequestInfo(orderNo, serialId))))
                .compose(RxTransformers.transformIoToMain())
                .subscribe(new SimpleCallBack<Object>(disposables, 0L) {
                    @Override
                    protected LoadingDialog getLoadingDialog() {
                        // The loading dialog built here is shown by the callback while the delete
                        // runs.
                        return getView().createLoadingDialog("正在删除图片...");
                    }

                    @Override
                    public void onSuccess(Object data) {
                        super.onSuccess(data);

                        if (isViewAttached()) {
                            getView().onImageDeleted(true);
                        }
                    }

                    @Override
                    public void onFailure(int code, String error) {
                        // On failure the view gets no callback, so the photo and its stored slot
                        // stay as they were.
                        super.onFailure(code, error);

                    }
                });
    }

    @Override
    public void uploadPendingImages() {
        // The list is read from the view's adapter, so it reflects local paths and statuses set on
        // the screen.
        List<UploadCertiInfo> certiInfos = getView().getCertiList();
        if (certiInfos == null || certiInfos.isEmpty()) {
            toast("数据有误，请稍后重试");
            return;
        }

        // The first image with no photo stops the whole upload with a toast naming the person,
        // certificate type and side. Images checked before it may already have been queued again.
        for (UploadCertiInfo certiInfo : certiInfos) {
            if (certiInfo == null || (certiInfo.getImageInfoList() == null || certiInfo.getImageInfoList().isEmpty())) {
                continue;
            }
            for (UploadImageInfo imageInfo : certiInfo.getImageInfoList()) {
                // 检查要上传的照片, 失败的重新上传
                if (imageInfo.isStatusNot()) {
                    toast("请上传 " + IdentityType.fromBizType(certiInfo.getImageBizType()).getName() + " " + certiInfo.getRealName() + " "
                            + CertificateType.fromValue(certiInfo.getCertificateType()).getName()
                            + ImageInfoType.fromType(imageInfo.getImageInfoType()).getShortDesc() + "照片");
                    return;
                }
                // Failed and waiting images are reset and queued, so pressing next also acts as a
                // retry.
                if (imageInfo.isStatusFailed() || imageInfo.isStatusWaiting()) {
                    // 重新添加到任务列表
                    imageInfo.failReset();
                    UploadCertiManager.getInstance().addTask(imageInfo);
                }
            }
        }

        // 统计照片数量
        countImageStatus();

        // When everything already succeeded, the screen finishes at once with no dialog. For
        // example, 4 of 4 gives successCount equal to totalCount.
        if (successCount == totalCount) {
            // 都已经上传过
            getView().onUploadFinished(true);
            return;
        }

        // Ticks start at once and repeat every second. takeUntil passes each tick on and completes
        // on the first one where successes plus failures cover every image. For example, with 4
        // images, 3 succeeded and 1 failed gives 3 + 1 = 4, which stops polling.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .takeUntil(new Predicate<Long>() {
                    @Override
                    public boolean test(Long aLong) throws Exception {
                        // 更新进度
                        countImageStatus();
                        // 检查数量(成功和失败) 数量一致则结束
                        return successCount + failedCount == totalCount;
                    }
                })
                .compose(RxTransformers.transformIoToMain())
                .subscribe(new ManagedObserver<Long>(disposables) {
                    @Override
                    public void onStart(final SubscriptionManager disposableHelper) {
                        super.onStart(disposableHelper);

                        // The dialog is created only once. Dismissing it cancels the polling and
                        // clears the field, so a later press builds a new dialog.
                        if (loadingDialog == null) {
                            countImageStatus();
                            loadingDialog = getView().createLoadingDialog("已经上传" + successCount + "/" + totalCount);
                            loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    disposableHelper.dispose();

                                    loadingDialog = null;
                                }
                            });
                        }
                        loadingDialog.show();
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // Each tick recounts and updates the progress text, for example from 1/4
                        // to 2/4.
                        if (loadingDialog != null) {
                            countImageStatus();
                            loadingDialog.setMessage("已经上传" + successCount + "/" + totalCount);
                        }
                    }

                    @Override
                    public void onComplete() {
                        // The dialog is dismissed before the final check so the toast or finish is
                        // not covered by it.
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                            loadingDialog = null;
                        }

                        // 以最终状态为准
                        countImageStatus();
                        // Polling also stops when some images failed. In that case only a toast
                        // appears and the screen stays open for a retry.
                        if (successCount == totalCount) {
                            // 回调上传完成
                            getView().onUploadFinished(true);
                        } else {
                            toast("存在上传失败的照片");
                        }
                    }
                });
    }

    private void toast(String message) {
        // Messages are dropped once the view has detached.
        if (isViewAttached()) {
            getView().toast(message);
        }
    }

    /**
     * 统计成功和失败的数量
     */
    private void countImageStatus() {
        // All three counts restart at zero, so each call reflects only the current list. Waiting
        // or unsent images count toward the total only.
        successCount = failedCount = totalCount = 0;

        List<UploadCertiInfo> certiInfos = getView().getCertiList();
        if (certiInfos == null || certiInfos.isEmpty()) {
            return;
        }

        for (UploadCertiInfo certiInfo : certiInfos) {
            if (certiInfo == null || certiInfo.getImageInfoList() == null) {
                continue;
            }

            // The total counts every image slot, including ones never captured or still waiting.
            totalCount += certiInfo.getImageInfoList().size();
            for (UploadImageInfo imageInfo : certiInfo.getImageInfoList()) {
                if (imageInfo.isStatusSuccess()) {
                    successCount++;
                } else if (imageInfo.isStatusFailed()) {
                    failedCount++;
                }
            }
        }
    }

    /**
     * Written only by countImageStatus; each reader calls it first so the values are current.
     */
    private int successCount, failedCount, totalCount;

    /**
     * Set while a progress dialog is open, and null otherwise.
     */
    private LoadingDialog loadingDialog;
}
