/*
 * Collects claim images for a view and uploads them one at a time. Each image is stored in a list
 * under its type key, mirrored into QuickClaimManager, and reported to the view and the event bus
 * on every state change. A counter-guarded upload slot, with a first-in-first-out queue, keeps at
 * most maxUploadCount uploads running. Replacing or deleting an image takes it out of the queue
 * and disposes its running upload. submit checks every configured type has enough images, retries
 * failed ones, polls each second until all have finished, and sends the confirmation only when
 * every image succeeded.
 */
package com.evletix.life.tpbb.quickclaim.collect.material;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.app.base.constants.AnalyticsUtil;
import com.app.base.account.AccountManager;
import com.app.base.ui.Router;
import android.util.Log;
import com.app.base.net.Response;
import com.app.base.net.callback.SimpleCallBack;
import com.app.base.ui.dialog.LoadingDialog;
import com.evletix.life.tpbb.quickclaim.QuickClaimManager;
import com.evletix.life.tpbb.quickclaim.R;
import com.evletix.life.tpbb.quickclaim.util.ImageFiles;
import com.evletix.life.tpbb.quickclaim.data.api.QuickClaimApi;
import com.evletix.life.tpbb.quickclaim.data.bean.ImageInfo;
import com.evletix.life.tpbb.quickclaim.data.bean.ImageType;
import com.evletix.life.tpbb.quickclaim.data.bean.PhotosConfirmInfo;
import com.evletix.life.tpbb.quickclaim.data.bean.UploadResult;
import com.common.library.event.EventBus;
import com.common.library.rx.ManagedObserver;
import com.common.library.rx.RxTransformers;
import com.common.library.rx.SubscriptionManager;
import com.common.library.ui.mvp.BasePresenter;
import com.common.library.utils.AppContext;
import com.common.library.utils.FileUtils;
import com.common.library.utils.GsonUtils;
import com.common.library.utils.ImageHashUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;

public class ImageUploadPresenter extends BasePresenter<ImageUploadContract.View2>
        implements ImageUploadContract.Presenter {

    /**
     * With a limit of 1, a second image passed to upload while one is running is queued in
     * pendingUploads rather than started.
     */
    private final int maxUploadCount = 1;
    private int uploadingCount = 0;
    private boolean isResubmit = false;

    /**
     * Keyed by getImageKey, the image path, so cancelUpload can find a running upload; an entry
     * exists exactly while that upload holds a slot.
     */
    private HashMap<String, Disposable> uploadDisposables = new HashMap<>();
    /**
     * Keyed by ImageType key; list order is add order, and buildConfirmJson sends image ids in
     * this order.
     */
    private HashMap<String, ArrayList<ImageInfo>> imageInfosMap = new HashMap<>();
    private List<ImageType> imageTypes;
    private LoadingDialog loadingDialog;
    /**
     * Queue of images waiting for the slot; uploadNextPending always takes the head.
     */
    private ArrayList<ImageInfo> pendingUploads;

    public ImageUploadPresenter(ImageUploadContract.View2 view) {
        super(view);
        // Read once here; submit, the counters and buildConfirmJson walk only these types, so
        // images stored under any other key are never counted or sent.
        imageTypes = QuickClaimManager.getInstance().getImageTypes();
        pendingUploads = new ArrayList<>();
    }

    @Override
    public void upload(ImageInfo info) {

        // addImageInfo returns the already stored equal instance when there is one, so state
        // changes land on the object the map holds; null means an empty path or a missing file.
        final ImageInfo imageInfo = addImageInfo(info);
        if (imageInfo == null || !imageInfo.isNeedUpload()) {
            return;
        }
        // Disposing any running upload for the same path first frees its slot, so uploading an
        // image again restarts it instead of running it twice.
        cancelUpload(imageInfo);
        if (uploadingCount >= maxUploadCount) {
            // indexOf relies on equals, so an image requested again while waiting is queued only
            // once but still gets state 10.
            int idx = pendingUploads.indexOf(imageInfo);
            if (idx == -1) {
                pendingUploads.add(imageInfo);
            }
            imageInfo.setState(10);
            updateUploadState(imageInfo);
            return;
        }

        // The slot is taken before subscribing and is given back by cancelUpload, from onComplete
        // below (onError ends there too) or when the running upload is disposed.
        uploadingCount++;
        imageInfo.setState(20);
        updateUploadState(imageInfo);

        // The hash and multipart body are built inside flatMap, so they run on subscription rather
        // than when upload is called.
        Observable.just(imageInfo.getPath())
                .flatMap(new Function<String, Observable<Response<UploadResult>>>() {
                    @Override
                    public Observable<Response<UploadResult>> apply(String s) throws Exception {
                        String fileHash = ImageHashUtils.computeHash(s);
                        return QuickClaimApi.SERVICE.uploadImage(ImageFiles.createMultipartBody("file",
                                s, MediaType.parse("image/jpeg")), fileHash);
                    }
                })
                .compose(RxTransformers.transformIoToMain())
                .subscribe(new SimpleCallBack<UploadResult>(disposables) {

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // Stored in onSubscribe so the disposable is registered before any result
                        // arrives and cancelUpload can stop it at any time.
                        uploadDisposables.put(getImageKey(imageInfo), d);
                    }

                    @Override
                    public void onSuccess(UploadResult result) {
                        AnalyticsUtil.trackAppEvent("picture_upload_suss");
                        // Only a positive id counts as success; a null result or an id of 0 or
                        // less gets state 40, the same as onFailure.
                        if(result != null && result.getId() > 0) {
                            imageInfo.setState(30);
                            imageInfo.setId(result.getId());
                            updateUploadState(imageInfo);
                        } else {
                            imageInfo.setState(40);
                            updateUploadState(imageInfo);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        AnalyticsUtil.reportAppError("AgentCode = " + AccountManager.getAgentOfflineCode2() + " FileSize = " + FileUtils.getFileSize(imageInfo.getPath()) + ", Upload Fail " + Log.getStackTraceString(t));
                        super.onError(t);
                    }

                    @Override
                    public void onFailure(int errCode, String msg) {
                        super.onFailure(errCode, msg);
                        AnalyticsUtil.trackAppEvent("picture_upload_fail");
                        imageInfo.setState(40);
                        updateUploadState(imageInfo);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // Freeing the slot before uploadNextPending matters: otherwise the next
                        // image would see the slot taken and be queued again instead of started.
                        cancelUpload(imageInfo);
                        uploadNextPending();
                    }
                });
    }

    /**
     * Example: A, B and C are uploaded in quick succession; A runs while B and C wait in the
     * queue, and A's onComplete starts B, whose onComplete starts C.
     */
    private void uploadNextPending() {
        if(pendingUploads.size() > 0) {
            ImageInfo pendingImage = pendingUploads.remove(0);
            upload(pendingImage);
        }
    }

    @Override
    public void replaceImage(ImageInfo newImage, ImageInfo oldImage) {
        // The old image leaves the queue and frees its slot before the swap, so the new image can
        // start at once.
        if(oldImage ==null || newImage == null) return;
        pendingUploads.remove(oldImage);
        cancelUpload(oldImage);
        ArrayList<ImageInfo> infos = imageInfosMap.get(oldImage.getType().getKey());
        // With no list for the old type, an empty one is made; the new image is then added by
        // upload's addImageInfo under its own type key.
        if(infos == null) {
            infos = new ArrayList<>();
            imageInfosMap.put(oldImage.getType().getKey(), infos);
        } else {
            int idx = infos.indexOf(oldImage);
            if(idx != -1) {
                // Replacing in place keeps the old position, so the new id is sent where the old
                // one was; if the old image is absent, addImageInfo appends the new one.
                infos.set(idx, newImage);
            }
        }
        upload(newImage);
    }

    @Override
    public void deleteImage(ImageInfo imageInfo) {
        if(imageInfo == null) return;
        // Removes the image from its list and from the queue first, so cancelUpload and
        // uploadNextPending cannot restart it.
        removeImageInfo(imageInfo);
        cancelUpload(imageInfo);
        // The check stops the queue head being started while another upload still holds the slot,
        // which would only queue it again.
        if(uploadingCount < maxUploadCount) uploadNextPending();
        getView().onImageRemoved(imageInfo);
        // A server delete is sent only for an image that reached upload success with a nonzero id;
        // images never uploaded need none.
        if(imageInfo.isUploadSuss() && imageInfo.getId()!= 0) {
            // the form built here is never used
            new okhttp3.FormBody.Builder().add("id", String.valueOf(imageInfo.getId()));
            QuickClaimApi.SERVICE.deleteImage(imageInfo.getId())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new SimpleCallBack<Object>(disposables));
        }
    }

    /**
     * Each change goes to three places: the view, the event bus under "upload_result", and the
     * copy of the map kept by QuickClaimManager.
     */
    private void updateUploadState(ImageInfo imageInfo) {
        getView().onUploadStateChanged(imageInfo);
        EventBus.getInstance().post("upload_result", imageInfo);

        // The manager is updated only when the image is still in its list; set swaps the equal
        // stored element for this instance.
        ArrayList<ImageInfo> infos = imageInfosMap.get(imageInfo.getType().getKey());
        if(infos != null) {
            int idx = infos.indexOf(imageInfo);
            if(idx != -1) {
                infos.set(idx,imageInfo);
                QuickClaimManager.getInstance().setImageInfosMap(imageInfosMap);
            }
        }
    }

    private ImageInfo addImageInfo(ImageInfo imageInfo) {
        // Rejects null, an empty path or a file that does not exist, so upload silently ignores
        // such images.
        if(imageInfo == null || TextUtils.isEmpty(imageInfo.getPath()) || !FileUtils.isFileExist(imageInfo.getPath())) return null;
        ArrayList<ImageInfo> infos = imageInfosMap.get(imageInfo.getType().getKey());
        if(infos == null) {
            infos = new ArrayList<>();
            imageInfosMap.put(imageInfo.getType().getKey(), infos);
        }
        int idx = infos.indexOf(imageInfo);
        if (idx == -1) {
            infos.add(imageInfo);
            QuickClaimManager.getInstance().setImageInfosMap(imageInfosMap);
            return imageInfo;
        }
        return infos.get(idx);

    }

    /**
     * Always drops the image from the queue; returns true and refreshes the manager only when it
     * was found in its type's list.
     */
    private boolean removeImageInfo(ImageInfo imageInfo) {
        if(imageInfo != null) {
            List<ImageInfo> infos = imageInfosMap.get(imageInfo.getType().getKey());
            if(infos != null) {
                pendingUploads.remove(imageInfo);
                if(infos.remove(imageInfo)) {
                    QuickClaimManager.getInstance().setImageInfosMap(imageInfosMap);
                    return true;
                }
                return false;
            } else {
                pendingUploads.remove(imageInfo);
            }
        }
        return false;
    }

    /**
     * The counter drops only when a disposable was stored, so cancelling a queued or finished
     * image leaves uploadingCount unchanged and it cannot go negative.
     */
    private void cancelUpload(ImageInfo imageInfo) {
        String key = getImageKey(imageInfo);
        if(uploadDisposables.containsKey(key)) {
            uploadDisposables.remove(key).dispose();
            uploadingCount--;
        }
    }

    private String getImageKey(ImageInfo info) {
        return info.getPath();
    }

    @Override
    public void submit() {
        if(imageInfosMap.isEmpty()) {
            toast(AppContext.getContext().getString(R.string.please_upload_picture));
            return;
        }
        // Identity types need at least two images, others at least one; the first type that falls
        // short toasts its datum name and stops the submit. Example: an identity type holding one
        // image stops here.
        for(ImageType type : imageTypes) {
            if(!imageInfosMap.containsKey(type.getKey())) {
                toast("请上传".concat(type.getDatumName()).concat("的图片"));
                return;
            }
            else if(type.isIdentity()){
                // size counts images in any state, so failed or still running images pass this
                // check; their outcome is judged after polling.
                if(imageInfosMap.get(type.getKey()).size() < 2) {
                    toast("请上传".concat(type.getDatumName()).concat("的图片"));
                    return;
                }
            } else {
                if(imageInfosMap.get(type.getKey()).size() == 0) {
                    toast("请上传".concat(type.getDatumName()).concat("的图片"));
                    return;
                }
            }
        }

        // 获取上传出错的图片重新上传一次
        ArrayList<ImageInfo> failInfos = new ArrayList<>();
        for(ImageType type : imageTypes) {
            ArrayList<ImageInfo> infos = imageInfosMap.get(type.getKey());
            if(infos != null && infos.size() > 0) {
                for(ImageInfo imageInfo : infos) {
                    if(imageInfo.isUploadFail()) failInfos.add(imageInfo);
                }
            }
        }

        if(failInfos.size() > 0) {
            for(ImageInfo imageInfo : failInfos) {
                // Failed images go back through upload, so all but the first wait in the queue.
                upload(imageInfo);
            }
        }

        // Polls at once and then every second; takeUntil passes the tick that meets the condition
        // and then completes, so onNext runs once more before onComplete. Example: three images,
        // two succeeded and one failed gives 2 + 1 == 3, so polling stops.
        Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .takeUntil(new Predicate<Long>() {
                    @Override
                    public boolean test(Long aLong) throws Exception {
                        return countUploadSuccess() + countUploadFail() == countAllImages();
                    }
                })
                .compose(RxTransformers.transformIoToMain())
                .subscribe(new ManagedObserver<Long>(disposables) {

                    @Override
                    public void onStart(final SubscriptionManager disposableHelper) {
                        super.onStart(disposableHelper);
                        // The dialog is built once; its dismiss listener calls dispose on the
                        // helper given to onStart and clears the field, so a later submit builds a
                        // new one.
                        if(loadingDialog == null) {
                            loadingDialog = getView().createLoadingDialog(AppContext.getContext().getString(R.string.uploaded_num_of) + countUploadSuccess() + "/" + countAllImages());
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
                        if(loadingDialog!=null) {
                            loadingDialog.setMessage(AppContext.getContext().getString(R.string.uploaded_num_of) + countUploadSuccess() + "/" + countAllImages());
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                            loadingDialog = null;
                        }
                        // Example: with two of three images succeeded the counts differ, so a
                        // toast is shown and nothing is sent.
                        if (countUploadSuccess() == countAllImages()) {
                            // Sends the confirmation JSON together with the isResubmit flag set
                            // through setResubmit.
                            QuickClaimApi.SERVICE.finishImageUploading(buildConfirmJson(), isResubmit)
                                    .compose(RxTransformers.transformIoToMain())
                                    .subscribe(new SimpleCallBack<Object>(disposables, 0L) {

                                        @Override
                                        protected LoadingDialog getLoadingDialog() {
                                            return getView().createLoadingDialog(AppContext.getContext().getString(R.string.submitting));
                                        }

                                        @Override
                                        public void onSuccess(Object o) {
                                            AnalyticsUtil.trackAppEvent("claim_submit_suss");
                                            // On success the claim type is set to 2 and the sign
                                            // screen is opened.
                                            QuickClaimManager.getInstance().setClaimType(2);
                                            Router.build("/quickclaim/collect/sign")
                                                    .navigation();
                                        }
                                    });
                        } else {
                            toast(AppContext.getContext().getString(R.string.exist_upload_fail_picture_tip));
                        }
                    }
                });
    }

    /**
     * Builds one entry per configured type, with its datum ids and its image ids in list order.
     * Example: type A with ids 5 and 7 and type B with id 9 give two entries, [5, 7] and [9]. It
     * reads each type's list without a null check, relying on submit having found every type key
     * in the map.
     */
    private String buildConfirmJson() {
        List<PhotosConfirmInfo> confirmInfos = new ArrayList<>();
        for(ImageType type : imageTypes) {
            PhotosConfirmInfo confirmInfo = new PhotosConfirmInfo();
            confirmInfo.setDatumIds(type.getDatumIds());
            List<Integer> imageIds = new ArrayList<>();
            ArrayList<ImageInfo> infos = imageInfosMap.get(type.getKey());
            for(ImageInfo imageInfo : infos) {
                imageIds.add(imageInfo.getId());
            }
            confirmInfo.setImageIds(imageIds);
            confirmInfos.add(confirmInfo);
        }
        return GsonUtils.toJson(confirmInfos);
    }

    /**
     * Counts only within configured types, in step with countAllImages, so the poll's sum compares
     * like with like.
     */
    private int countUploadSuccess() {
        int count = 0;
        List<ImageInfo> infos;
        for(ImageType type : imageTypes) {
            infos = imageInfosMap.get(type.getKey());
            if(infos != null) {
                for(ImageInfo imageInfo : infos) {
                    if(imageInfo.isUploadSuss()) count++;
                }
            }
        }
        return count;
    }

    private int countUploadFail() {
        int count = 0;
        List<ImageInfo> infos;
        for(ImageType type : imageTypes) {
            infos = imageInfosMap.get(type.getKey());
            if(infos != null) {
                for(ImageInfo imageInfo : infos) {
                    if(imageInfo.isUploadFail()) count++;
                }
            }
        }
        return count;
    }

    /**
     * Counts images in every state, so success plus fail equals this only once no image is still
     * queued or running.
     */
    private int countAllImages() {
        int count = 0;
        for(ImageType type : imageTypes) {
            List<ImageInfo> infos = imageInfosMap.get(type.getKey());
            if (infos != null) {
                count += infos.size();
            }
        }
        return count;
    }

    /**
     * Images left running or queued are reset to state 0, and the manager's copy is refreshed once
     * if any changed, so stored state does not show uploads that will never finish.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // 取消没有上传完成的图片
        if(imageTypes != null) {
            List<ImageInfo> infos;
            boolean hasUpdate = false;
            for (ImageType type : imageTypes) {
                infos = imageInfosMap.get(type.getKey());
                if (infos != null) {
                    for (ImageInfo imageInfo : infos) {
                        if (imageInfo.isUploading() || imageInfo.isWaitingUpload()) {
                            imageInfo.setState(0);
                            hasUpdate = true;
                        }
                    }
                }
            }
            if(hasUpdate) {
                QuickClaimManager.getInstance().setImageInfosMap(imageInfosMap);
            }
        }
    }

    @Override
    public void setResubmit(boolean resubmit) {
        isResubmit = resubmit;
    }

    /**
     * Submit's callbacks arrive later, so the toast is shown only while a view is attached.
     */
    private void toast(String msg) {
        if(isViewAttached()) {
            getView().toast(msg);
        }
    }
}
