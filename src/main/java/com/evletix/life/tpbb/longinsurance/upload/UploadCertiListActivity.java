/*
 * Shows the certificate list for one order and lets the user take the front and back photo of each
 * certificate, either through OCR for identity cards or through a custom camera. Captured files
 * are attached to their image entry and queued in the shared UploadCertiManager. The next button
 * asks the presenter to finish uploading. The tapped row and slot are kept in fields across each
 * startActivityForResult round trip, because onActivityResult and the delete callback use them to
 * find the image they act on. Previews return an action that deletes, re-takes or retries a photo.
 */
package com.evletix.life.tpbb.longinsurance.upload;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.base.data.enums.CertificateType;
import com.app.base.data.enums.IdentityType;
import com.app.base.data.enums.ImageInfoType;
import com.app.base.ui.Router;
import com.app.base.ui.dialog.CustomDialog;
import com.app.base.ui.list.AbsListActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evletix.life.tpbb.longinsurance.R;
import com.evletix.life.tpbb.longinsurance.data.file.ImageUtils;
import com.evletix.life.tpbb.longinsurance.data.model.UploadCertiInfo;
import com.evletix.life.tpbb.longinsurance.data.model.UploadImageInfo;
import com.common.library.ui.mvp.MvpContract;
import com.common.library.ui.widgets.recyclerview.decoration.DividerDecoration;
import com.common.library.event.EventBus;
import com.common.library.utils.FileUtils;
import com.kernal.OCRHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 上传照片(上传证件)
 *
 */
@Route(path = "/longinsurance/upload/certi")
public class UploadCertiListActivity extends AbsListActivity
        implements UploadCertiContract.View2 {

    /**
     * onActivityResult uses these codes to tell an OCR capture from a plain camera capture.
     */
    private static final int REQUEST_OCR = 100; // 请求ocr识别
    private static final int REQUEST_CAMERA = 101; // 请求拍照

    /**
     * The preview screen returns an action code, an index and the image info for this request.
     */
    private static final int REQUEST_PREVIEW = 900; // 照片预览请求

    @Override
    protected MvpContract.Presenter createPresenter() {
        // Delegates to newPresenter so a subclass can supply its own presenter without overriding
        // this base hook.
        return newPresenter();
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        return newAdapter();
    }

    /**
     * Subclasses can override this to swap the adapter. Other code casts adapter to
     * UploadCertiAdapter, so a replacement must extend it.
     */
    protected UploadCertiAdapter newAdapter() {
        return new UploadCertiAdapter(null);
    }

    protected UploadCertiContract.Presenter newPresenter() {
        return new UploadCertiPresenter(this);
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        // Draws 10dp gray gaps above the first row and between rows, with none after the last row.
        return new DividerDecoration.Builder(this)
                .setHeight(R.dimen.divider_10)
                .setColorResource(R.color.default_bg_gray)
                .setShowFirst(true)
                .setShowLast(false)
                .setShowTopDivider(true)
                .build();
    }

    @Override
    protected int getTopLayoutRes() {
        return R.layout.layout_view_for_upload_certi_top;
    }

    @Override
    protected int getBottomLayoutRes() {
        return R.layout.long_insurance_layout_common_next;
    }

    @Override
    protected boolean isItemClickEnabled() {
        return false;
    }

    @Override
    protected boolean isItemChildClickEnabled() {
        return true;
    }

    @Override
    protected boolean hasRefresh() {
        return true;
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return false;
    }

    @Override
    protected void initListener() {
        super.initListener();

        // The next button lives in the bottom layout, so its clicks reach onClick only through
        // this registration.
        getView(R.id.tv_next).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();

        // The order number is stored for later use, because every list load, image path and delete
        // request is built from it.
        orderNo = getIntent().getStringExtra("order_no");
        // Without an order number no refresh is started and the list stays empty.
        if (TextUtils.isEmpty(orderNo)) {
            return;
        }

        // 请求数据
        autoRefresh();
    }

    @Override
    protected void onDestroy() {
        // Releasing the singleton before super cancels its running request and drops the instance,
        // so the next screen gets a new manager.
        UploadCertiManager.getInstance().release();

        super.onDestroy();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Tracks the click for analytics first, then lets the base class handle its own views
        // before the next button is checked.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        super.onClick(v);
        // Tapping next does not upload directly; the presenter checks that every slot has a photo
        // and re-queues any that failed.
        if (v.getId() == R.id.tv_next) {
            // 上传图片
            ((UploadCertiContract.Presenter) getPresenter()).uploadPendingImages();
        }
    }

    @Override
    protected void onBackClick() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onRefresh() {
        // Each refresh reloads the list for the stored order. After a successful load,
        // showCertiList turns refresh off.
        super.onRefresh();

        ((UploadCertiContract.Presenter) getPresenter()).loadCertiList(orderNo);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The base adapter field may still be unset when a click arrives; in that case nothing
        // happens.
        if (this.adapter == null) {
            return;
        }

        UploadCertiInfo certiInfo = ((UploadCertiAdapter) this.adapter).getItem(position);
        if (certiInfo == null) {
            return;
        }

        // The result comes back later in onActivityResult, so the row and slot are stored here.
        // The front is slot 0 and the back is slot 1. A back tap therefore needs at least two
        // images in the row's list.
        selectedPosition = position;

        if (view.getId() == R.id.view_id_front) {
            imageIndex = 0;
            UploadImageInfo imageInfo = certiInfo.getImageInfoList().get(imageIndex);
            handleImageClick(certiInfo, imageInfo, imageIndex);
        } else if (view.getId() == R.id.view_id_back) {
            imageIndex = 1;
            UploadImageInfo imageInfo = certiInfo.getImageInfoList().get(imageIndex);
            handleImageClick(certiInfo, imageInfo, imageIndex);
        }
    }

    @Override
    public void showCertiList(ArrayList<UploadCertiInfo> certiList, boolean canUpload) {
        // Before the data reaches the adapter, each image's local path is filled in. Uploaded
        // images get either a local file or a server URL. The identity front photo may also be
        // queued again.
        if (certiList != null && !certiList.isEmpty()) {
            for (UploadCertiInfo certiInfo : certiList) {
                if (certiInfo == null || certiInfo.getImageInfoList() == null || certiInfo.getImageInfoList().isEmpty()) {
                    continue;
                }

                for (UploadImageInfo imageInfo : certiInfo.getImageInfoList()) {
                    if (imageInfo == null) {
                        continue;
                    }

                    // For an image already on the server, a non-empty cached file at the standard
                    // path is preferred. Otherwise the path becomes the server image URL for its
                    // serial id, so the slot still counts as captured.
                    if (imageInfo.isUpload()) {
                        // 已上传的证件照片
                        String localPath = ImageUtils.buildImagePath(orderNo, certiInfo.getCertNo(), imageInfo.getImageInfoType());
                        File file = new File(localPath);
                        if (file.exists() && file.length() != 0) {
                            imageInfo.setFileLocalPath(localPath);
                        } else {
                            imageInfo.setFileLocalPath(ImageUtils.buildCertificateImageUrl(orderNo, imageInfo.getSerialId()));
                        }
                        continue;
                    }

                    // Only the identity front side is queued again automatically, and only when a
                    // non-empty file exists at its standard path. The OCR branch of
                    // onActivityResult writes that file. Other sides wait for the user to take a
                    // photo.
                    boolean canAutoUpload = TextUtils.equals(imageInfo.getImageInfoType(), ImageInfoType.Identity_front.getType());
                    if (canAutoUpload) {
                        // 只自动上传身份证正面照
                        String localPath = ImageUtils.buildImagePath(orderNo, certiInfo.getCertNo(), ImageInfoType.Identity_front.getType());
                        File file = new File(localPath);
                        if (file.exists() && file.length() != 0) {
                            // Fills in the identifiers that UploadCertiManager copies into the
                            // save request, because the server list does not carry them per image.
                            imageInfo.setCertiNo(certiInfo.getCertNo());
                            imageInfo.setOrderNo(orderNo);
                            imageInfo.setImageBizType(certiInfo.getImageBizType());
                            imageInfo.setFileLocalPath(localPath);
                            UploadCertiManager.getInstance().addTask(imageInfo);
                        }
                    }
                }
            }
        }

        onDataLoaded(certiList, canUpload, false);
        // canUpload is true only when the load succeeded. Refresh is then switched off, while a
        // failed load leaves refresh on for a retry.
        if (canUpload) {
            setRefreshEnable(false);
        }
    }

    @Override
    public void onUploadFinished(boolean finished) {
        // Other screens are told through the upload_complete event before this one closes; a false
        // result keeps the screen open.
        if (finished) {
            EventBus.getInstance().postEmpty("upload_complete");
            finish();
        }
    }

    @Override
    public void onImageDeleted(boolean deleted) {
        if (deleted) {
            toast("删除成功!");
            // The row and slot come from selectedPosition and deleteImageIndex, set in the preview
            // branch before the delete request. They must not change while that request is
            // running.
            UploadImageInfo imageInfo = ((UploadCertiAdapter) adapter).getItem(selectedPosition).getImageInfoList().get(deleteImageIndex);
            FileUtils.deleteFile(imageInfo.getFileLocalPath());

            EventBus.getInstance().postEmpty("upload_changed");

            imageInfo.setFileLocalPath(null);
            // The path is cleared before the status is reset to 0. The slot then reads as not
            // captured, and uploadPendingImages stops on it until a new photo is taken.
            UploadCertiManager.getInstance().updateStatus(imageInfo, 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled capture or preview, or one with no data, changes nothing; the stored row and
        // slot are simply overwritten on the next tap.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }

        switch (requestCode) {
            // Only the OCR branch copies the photo to the standard path built from order,
            // certificate number and image type. showCertiList looks for files at that same path.
            case REQUEST_OCR:
                // ocr识别
                String path = data.getStringExtra("path");
                // An empty path and a missing or zero-byte file both give the same no-file
                // message.
                if (TextUtils.isEmpty(path)) {
                    toast(getString(R.string.ocr_failed_no_file));
                    return;
                }

                File file = new File(path);
                if (!file.exists() || file.length() == 0) {
                    toast(getString(R.string.ocr_failed_no_file));
                    return;
                }

                // The row and slot the user tapped are found again from the fields set in
                // onItemChildClick.
                UploadCertiInfo certiInfo = ((UploadCertiAdapter) adapter).getItem(selectedPosition);
                UploadImageInfo imageInfo = certiInfo.getImageInfoList().get(imageIndex);

                // 要保存的目标路径
                String localPath = ImageUtils.buildImagePath(orderNo, certiInfo.getCertNo(), imageInfo.getImageInfoType());

                // 先删除存储路径的文件
                File localFile = new File(localPath);
                // Any older file at the target is removed first, so a failed copy cannot leave a
                // stale photo that passes the checks below.
                if (localFile.exists()) {
                    FileUtils.deleteFile(localPath);
                }

                // 复制文件到目标路径
                boolean copied = FileUtils.copyFile(path, localPath);
                // The copy counts only if it reported success and the target exists with a
                // non-zero length.
                file = new File(localPath);
                if (!copied || !file.exists() || file.length() == 0) {
                    toast("失败，请稍后重试");
                    return;
                }

                // The identifiers are set for every flag, but they are used only once the image is
                // queued.
                imageInfo.setCertiNo(certiInfo.getCertNo());
                imageInfo.setOrderNo(orderNo);
                imageInfo.setImageBizType(certiInfo.getImageBizType());

                // A missing flag counts as 2, which queues the image with no number check. Flag 1
                // queues only when the number parsed after the "公民身份号码:" label equals the
                // certificate number. On a mismatch the copied file is removed and no path is set,
                // so the image still counts as not captured. Any other flag copies the file and
                // queues nothing.
                int flag = data.getIntExtra("flag", 2);
                if (flag == 1) {
                    // 识别出的号码需与证件号码一致
                    String recogResult = data.getStringExtra("recogResult");

                    try {
                        String name = "公民身份号码:";
                        // Reads the number after the label from the recognition text. A parse
                        // error takes the catch branch, which removes the copied file.
                        String ocr = OCRHelper.parse(name, recogResult);
                        if (TextUtils.equals(ocr, certiInfo.getCertNo())) {
                            imageInfo.setFileLocalPath(localPath);
                            UploadCertiManager.getInstance().addTask(imageInfo);
                        } else {
                            // On a mismatch the copied photo is removed and the entered and
                            // recognized numbers are shown side by side.
                            FileUtils.removeFile(file);
                            showOcrMismatchDialog(certiInfo.getImageBizType(), certiInfo.getCertNo(), ocr);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        FileUtils.removeFile(file);
                        toast("自动识别失败, 请重试");
                    }
                } else if (flag == 2) {
                    imageInfo.setFileLocalPath(localPath);
                    UploadCertiManager.getInstance().addTask(imageInfo);
                }
                break;

            // A custom camera photo is used where the camera saved it, at the timestamped path
            // passed in handleImageClick. It is not copied, and unlike the OCR branch no length
            // check is done.
            case REQUEST_CAMERA:
                // 自己的照相机拍照
                path = data.getStringExtra("path");
                if (TextUtils.isEmpty(path)) {
                    toast("文件不存在，请重试");
                    return;
                }
                file = new File(path);
                if (!file.exists() || !file.isFile()) {
                    toast("文件不存在，请重试");
                    return;
                }
                certiInfo = ((UploadCertiAdapter) adapter).getItem(selectedPosition);
                imageInfo = certiInfo.getImageInfoList().get(imageIndex);

                imageInfo.setFileLocalPath(path);
                imageInfo.setCertiNo(certiInfo.getCertNo());
                imageInfo.setOrderNo(orderNo);
                imageInfo.setImageBizType(certiInfo.getImageBizType());
                UploadCertiManager.getInstance().addTask(imageInfo);
                break;

            case REQUEST_PREVIEW:
                // 预览照片(删除)
                int action = data.getIntExtra("action", -1);
                deleteImageIndex = data.getIntExtra("index", -1);
                // Without an action or an index, the preview result cannot be matched to a slot,
                // so it is ignored.
                if (action == -1 || deleteImageIndex == -1) {
                    return;
                }
                UploadImageInfo imageInfo1 = data.getParcelableExtra("info");
                if (imageInfo1 == null) {
                    return;
                }

                certiInfo = ((UploadCertiAdapter) adapter).getItem(selectedPosition);
                // The preview's index counts only photos with a file, so the slot is found by id.
                for (int i = 0; i < certiInfo.getImageInfoList().size(); i++) {
                    // A slot whose id matches the returned info replaces the preview's index. If
                    // no id matches, the preview's own index is used as is.
                    if (TextUtils.equals(certiInfo.getImageInfoList().get(i).getId(), imageInfo1.getId())) deleteImageIndex = i;
                }
                imageInfo1 = certiInfo.getImageInfoList().get(deleteImageIndex);
                // Action 1 deletes on the server. The answer arrives in onImageDeleted, which
                // reuses deleteImageIndex, so the local cleanup happens only after the server
                // confirms.
                if (action == 1) { // 删除已上传的
                    ((UploadCertiContract.Presenter) getPresenter()).deleteCertiImage(orderNo, imageInfo1.getSerialId());
                } else if (action == 2) { // 删除未上传的
                    // A photo that was never uploaded is removed locally right away, with no
                    // server call.
                    FileUtils.deleteFile(imageInfo1.getFileLocalPath());
                    imageInfo1.setFileLocalPath(null);
                    EventBus.getInstance().postEmpty("upload_changed");
                    UploadCertiManager.getInstance().updateStatus(imageInfo1, 0);
                    // With the path now empty, handleImageClick opens the capture flow again at
                    // once, so a delete works as a re-take.
                    handleImageClick(certiInfo, imageInfo1, deleteImageIndex);
                } else if (action == 3) { // 重新上传失败的照片
                    // The failed photo is reset and queued again, so the next upload attempt
                    // includes it.
                    imageInfo1.failReset();
                    UploadCertiManager.getInstance().addTask(imageInfo1);
                }
                break;
        }
    }

    @Override
    public List<UploadCertiInfo> getCertiList() {
        // The presenter reads statuses from these same image objects that were handed to
        // UploadCertiManager, so its counts follow the manager's status updates.
        return ((UploadCertiAdapter) adapter).getData();
    }

    private void handleImageClick(UploadCertiInfo certiInfo, UploadImageInfo imageInfo, int index) {
        // An index of -1 means no slot was resolved, so the tap is ignored.
        if (certiInfo == null || imageInfo == null || index == -1) {
            return;
        }

        // An empty local path means the slot has no photo yet, so a capture is started; otherwise
        // the existing photo is previewed.
        if (TextUtils.isEmpty(imageInfo.getFileLocalPath())) {
            if (certiInfo.isIdCard()) {
                if (TextUtils.equals(ImageInfoType.Identity_front.getType(), imageInfo.getImageInfoType())) {
                    // Identity card front and back go to OCR with true for the front and false for
                    // the back. Both return under REQUEST_OCR.
                    OCRHelper.startOCR(this, REQUEST_OCR, true, 2);
                } else if (TextUtils.equals(ImageInfoType.Identity_back.getType(), imageInfo.getImageInfoType())) {
                    OCRHelper.startOCR(this, REQUEST_OCR, false, 2);
                } else {
                    // Any other side of an identity card uses the custom camera, titled with the
                    // certificate type's name. It writes to a new timestamped path and returns
                    // under REQUEST_CAMERA.
                    Router.build("/base/camera/custom")
                            .withString("title", CertificateType.fromValue(certiInfo.getCertificateType()).getName())
                            .withString("path", ImageUtils.buildTimestampedImagePath(orderNo, certiInfo.getCertNo(), imageInfo.getImageInfoType(), false))
                            .withInt("mode", 2)
                            .navigation(this, REQUEST_CAMERA);
                }
            } else {
                // Certificates that are not identity cards always use the custom camera.
                Router.build("/base/camera/custom")
                        .withString("title", CertificateType.fromValue(certiInfo.getCertificateType()).getName())
                        .withString("path", ImageUtils.buildTimestampedImagePath(orderNo, certiInfo.getCertNo(), imageInfo.getImageInfoType(), false))
                        .withInt("mode", 2)
                        .navigation(this, REQUEST_CAMERA);
            }
        } else {
            // The preview gets the whole image list of the row plus the tapped index. That is why
            // its returned index is mapped back by id.
            Router.build("/longinsurance/upload/preview")
                    .withInt("index", index)
                    .withParcelableArrayList("list_info", certiInfo.getImageInfoList())
                    .navigation(this, REQUEST_PREVIEW);
        }
    }

    /**
     * ocr校验不通过
     */
    private void showOcrMismatchDialog(String imageBizType, String inputNo, String ocrNo) {
        // If any value is empty, for example when OCR found no number, no dialog appears and the
        // photo has already been removed.
        if (TextUtils.isEmpty(imageBizType)
                || TextUtils.isEmpty(inputNo)
                || TextUtils.isEmpty(ocrNo)) {
            return;
        }

        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_upload_certi_ocr_not_pass_body, null);
        TextView inputTitle = contentView.findViewById(R.id.tv_input_info_title);
        String title = getString(R.string.long_insurance_upload_certi_dialog_ocr_not_pass_input_info,
                IdentityType.fromBizType(imageBizType).getName());
        inputTitle.setText(title);

        TextView inputTextView = contentView.findViewById(R.id.tv_input_info);
        inputTextView.setText(inputNo);
        TextView ocrTextView = contentView.findViewById(R.id.tv_ocr_info);
        ocrTextView.setText(ocrNo);

        CustomDialog dialog = new CustomDialog(this);
        // The dialog cannot be cancelled and has one confirm button, so the user must acknowledge
        // the mismatch before taking the photo again.
        dialog.setCancelable(false);
        dialog.setHeaderRes(R.string.long_insurance_upload_certi_dialog_ocr_not_pass_title);
        dialog.setBodyView(contentView);
        dialog.setSingleButtonRes(R.string.confirm);
        dialog.show();
    }

    /**
     * The adapter row of the last tapped certificate, read by onActivityResult and onImageDeleted.
     */
    private int selectedPosition;
    private String orderNo;
    /**
     * The slot in the row's image list for the current capture: 0 for the front, 1 for the back.
     */
    private int imageIndex;
    /**
     * The slot for a preview delete, carried until onImageDeleted runs for server-side deletes.
     */
    private int deleteImageIndex;
}
