/*
 * Builds one photo panel per ImageType from QuickClaimManager. Each panel is filled with images
 * already stored for that type or, when none are stored, a saved recognition photo, and every
 * image a panel accepts is handed to the presenter for upload. Panels are found by type key in
 * photoViews, which routes camera results and presenter callbacks to the right panel. The camera
 * opens in mode 1 to add a batch, or in mode 2 to shoot one photo for an empty slot or a retake;
 * retakeImage holds that target between launch and result. next() only asks the presenter to
 * submit.
 */
package com.evletix.life.tpbb.quickclaim.collect.material;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.app.base.ui.base.AppBaseActivity;
import com.app.base.ui.base.AppMVPFragment;
import com.app.base.ui.dialog.CustomDialog;
import com.app.base.ui.dialog.LoadingDialog;
import com.evletix.life.tpbb.quickclaim.QuickClaimManager;
import com.evletix.life.tpbb.quickclaim.R;
import com.evletix.life.tpbb.quickclaim.collect.camera.CameraActivity;
import com.evletix.life.tpbb.quickclaim.collect.view.IdCardMaterialPhotoView;
import com.evletix.life.tpbb.quickclaim.collect.view.MaterialPhotoView;
import com.evletix.life.tpbb.quickclaim.data.bean.ApplicantInfo;
import com.evletix.life.tpbb.quickclaim.data.bean.BankAccountInfo;
import com.evletix.life.tpbb.quickclaim.data.bean.ImageInfo;
import com.evletix.life.tpbb.quickclaim.data.bean.ImageType;
import com.evletix.life.tpbb.quickclaim.util.ImageFiles;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 快速理赔材料拍照上传: 每个材料类型一个拍照区, 照片逐张上传, 下一步时提交
 */
public class MaterialFragment extends AppMVPFragment<ImageUploadContract.Presenter>
        implements ImageUploadContract.View2, MaterialPhotoView.OnPhotoClickListener {
    /**
     * Checked in onActivityResult so results from other launches are ignored.
     */
    private static final int REQUEST_CAMERA = 3333;
    /**
     * Size limit passed to ImageFiles.compressImage for every photo the camera returns.
     */
    private static final int MAX_SIZE_KB = 500;
    /**
     * Keyed by ImageType.getKey(); for a type with no entry here, camera results and presenter
     * callbacks do nothing.
     */
    private final HashMap<String, MaterialPhotoView> photoViews = new HashMap<>();
    /** 单张重拍时被替换的图片(身份证为空位时仅带flag) */
    private ImageInfo retakeImage;
    private LinearLayout container;

    public static MaterialFragment newInstance() {
        return new MaterialFragment();
    }

    @Override
    protected ImageUploadContract.Presenter createPresenter() {
        return new ImageUploadPresenter(this);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.fragment_material;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        container = getView(rootView, R.id.ll_material_container);
    }

    @Override
    protected void initData() {
        super.initData();
        // Resubmit mode comes from the host activity's boolean extra and defaults to false when
        // the extra is absent.
        getPresenter().setResubmit(getActivity().getIntent().getBooleanExtra("is_hospital_direct_connection", false));
        List<ImageType> types = QuickClaimManager.getInstance().getImageTypes();
        HashMap<String, ArrayList<ImageInfo>> stored = QuickClaimManager.getInstance().getImageInfosMap();
        // With no types nothing is built, and every later lookup in photoViews finds nothing.
        if (types == null) {
            return;
        }
        for (final ImageType type : types) {
            // Identity types get the ID-card variant of the panel.
            final MaterialPhotoView view = type.isIdentity() ? new IdCardMaterialPhotoView(getContext(), type)
                    : new MaterialPhotoView(getContext(), type);
            view.tvPhotoDesc.setText(type.getDatumName());
            view.setPhotoClickListener(this);
            view.ivTakePhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The add button always starts a fresh batch, so any leftover retake target is
                    // cleared first.
                    retakeImage = null;
                    openCamera(type, 1);
                }
            });
            photoViews.put(type.getKey(), view);
            container.addView(view);
            // Stored images win. Prefilled photos are used only when the stored entry for this key
            // is missing or empty, e.g. an empty stored list for a bank-account type falls back to
            // the saved bank-card photo.
            ArrayList<ImageInfo> images = stored != null ? stored.get(type.getKey()) : null;
            if (images == null || images.isEmpty()) {
                images = prefilledImages(type);
            }
            addImages(view, images);
        }
    }

    /** OCR识别时留存的证件/银行卡照片作为默认材料 */
    private ArrayList<ImageInfo> prefilledImages(ImageType type) {
        ArrayList<ImageInfo> images = new ArrayList<>();
        String path = null;
        // getClaimInfo() is dereferenced directly, so it must be non-null whenever this runs.
        ApplicantInfo applicant = QuickClaimManager.getInstance().getClaimInfo().getCurrentApplicant();
        BankAccountInfo bank = QuickClaimManager.getInstance().getClaimInfo().getBankAccountInfo();
        // The first branch whose whole condition holds wins. A type that includes the insured id
        // uses the accident person's certificate, even if it is also an identity type. If that
        // person is null, an identity type falls back to the applicant, and a bank-account type
        // uses the account number.
        if (type.includeInsuredId() && QuickClaimManager.getInstance().getClaimInfo().getAccidentPersonInfo() != null) {
            path = ImageFiles.getExistingImagePath(QuickClaimManager.getInstance().getClaimInfo().getAccidentPersonInfo().getCertiNo());
        } else if (type.isIdentity() && applicant != null) {
            path = ImageFiles.getExistingImagePath(applicant.getCertiNo());
        } else if (type.includeApplicantBankAccount() && bank != null) {
            path = ImageFiles.getExistingImagePath(bank.getAccountNo());
        }
        // A null path leaves the list empty, so the panel starts with no photo.
        if (path != null) {
            ImageInfo info = new ImageInfo(type, path);
            // Identity photos get flag 1 and all others flag 0; onActivityResult later copies this
            // flag to a retaken photo.
            info.setFlag(type.isIdentity() ? 1 : 0);
            images.add(info);
        }
        return images;
    }

    private void addImages(MaterialPhotoView view, List<ImageInfo> images) {
        for (ImageInfo info : images) {
            // Only images the panel accepts, meaning addPhoto did not return -1, are sent for
            // upload.
            if (view.addPhoto(info) != -1) {
                getPresenter().upload(info);
            }
        }
    }

    private void openCamera(ImageType type, int mode) {
        Intent intent = new Intent(getActivity(), CameraActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("mode", mode);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    public void onClick(MaterialPhotoView photoView, final ImageType type, int index, final ImageInfo info) {
        // An empty slot, or an image without a path, opens the single-shot camera with that slot,
        // possibly null, as the retake target.
        if (info == null || TextUtils.isEmpty(info.getPath())) {
            retakeImage = info;
            openCamera(type, 2);
            return;
        }
        // A failed upload is retried on tap instead of showing the dialog.
        if (info.isUploadFail()) {
            getPresenter().upload(info);
            return;
        }
        final CustomDialog dialog = new CustomDialog(getContext(), false);
        dialog.setBodyHtml(type.getDatumName());
        // When the image cannot be deleted, the negative button becomes a plain cancel that only
        // closes the dialog.
        dialog.setNegativeButtonWithListener(info.isCanDelete() ? "删除" : "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (info.isCanDelete()) {
                    getPresenter().deleteImage(info);
                }
            }
        });
        dialog.setPositiveButtonWithListener("重拍", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                retakeImage = info;
                openCamera(type, 2);
            }
        });
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled shots, other request codes and null intents are ignored and leave retakeImage
        // as it was.
        if (requestCode != REQUEST_CAMERA || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        ImageType type = data.getParcelableExtra("type");
        MaterialPhotoView view = type != null ? photoViews.get(type.getKey()) : null;
        if (view == null) {
            return;
        }
        // A result without a mode counts as mode 1, the batch path.
        if (data.getIntExtra("mode", 1) == 2) {
            String path = data.getStringExtra("path");
            // Compression is called on the returned path before the new ImageInfo is created on
            // it.
            ImageFiles.compressImage(path, MAX_SIZE_KB);
            ImageInfo newImage = new ImageInfo(type, path);
            // The retake target is read and cleared together, so a later result cannot reuse it.
            ImageInfo old = retakeImage;
            retakeImage = null;
            // The new photo inherits the old flag. Only a target that has a path is replaced in
            // both the panel and the presenter; an empty-path target falls through and is added as
            // a new photo.
            if (old != null) {
                newImage.setFlag(old.getFlag());
                if (!TextUtils.isEmpty(old.getPath())) {
                    view.replacePhoto(newImage, old);
                    getPresenter().replaceImage(newImage, old);
                    return;
                }
            }
            addImages(view, java.util.Collections.singletonList(newImage));
        } else {
            // A null list adds nothing; each returned photo is compressed before the batch goes
            // through addImages.
            ArrayList<ImageInfo> result = data.getParcelableArrayListExtra("result");
            if (result != null) {
                for (ImageInfo info : result) {
                    ImageFiles.compressImage(info.getPath(), MAX_SIZE_KB);
                }
                addImages(view, result);
            }
        }
    }

    public void next() {
        getPresenter().submit();
    }

    @Override
    public void onImageRemoved(ImageInfo imageInfo) {
        // Callbacks for a type without a panel are ignored.
        MaterialPhotoView view = photoViews.get(imageInfo.getType().getKey());
        if (view != null) {
            view.deletePhoto(imageInfo);
        }
    }

    @Override
    public void onUploadStateChanged(ImageInfo imageInfo) {
        MaterialPhotoView view = photoViews.get(imageInfo.getType().getKey());
        if (view != null) {
            view.updateUploadState(imageInfo);
        }
    }

    @Override
    public LoadingDialog createLoadingDialog(String message) {
        // Requires the host activity to be an AppBaseActivity; any other host throws
        // ClassCastException here.
        return ((AppBaseActivity) getActivity()).createLoadingDialog(message);
    }
}
