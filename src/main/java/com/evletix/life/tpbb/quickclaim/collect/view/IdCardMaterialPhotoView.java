/*
 * Turns the material photo view into two fixed slots for the front and back of an ID card, told
 * apart by ImageInfo flag 1 and 2, and hides the shared take-photo icon. initData creates the
 * slots empty. They are then filled, replaced or cleared in place rather than removed, so photos
 * and photoContainer stay front then back at the same indexes. Lookups go through getIndexBy,
 * which matches on flag. The photo count and getPhotos include only slots that hold a path.
 */
package com.evletix.life.tpbb.quickclaim.collect.view;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.base.image.ImageLoaderHelper;
import com.app.base.util.VisibilityHelper;
import com.evletix.life.tpbb.quickclaim.R;
import com.evletix.life.tpbb.quickclaim.data.bean.ImageInfo;
import com.evletix.life.tpbb.quickclaim.data.bean.ImageType;
import com.common.library.utils.FileUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 身份证正反面照片拍摄view
 */

public class IdCardMaterialPhotoView extends MaterialPhotoView {

    public IdCardMaterialPhotoView(Context context, ImageType type) {
        super(context, type);

        // The generic take-photo icon is hidden for this view.
        VisibilityHelper.setVisible(ivTakePhoto, false);
        // The superclass constructor has already assigned the type, so getType() is set when the
        // slot infos are built here.
        initData();
    }

    private void initData() {
        // Each slot starts as a bare ImageInfo with this view's type and a flag; addPhoto inflates
        // its view and shows the matching front or back placeholder.
        addPhoto(new ImageInfo(getType(), 1));
        addPhoto(new ImageInfo(getType(), 2));
    }

    @Override
    public ArrayList<ImageInfo> getPhotos() {
        // Builds a new list holding only slots with a path, so a card with no pictures yields an
        // empty list instead of two placeholder infos.
        ArrayList<ImageInfo> photos = new ArrayList<>();
        for(ImageInfo imageInfo : this.photos) {
            if(!TextUtils.isEmpty(imageInfo.getPath())) {
                photos.add(imageInfo);
            }
        }
        return photos;
    }

    @Override
    public void addPhotos(List<ImageInfo> photos, boolean removePrevPhotos) {
        // After clearing, both fixed slots are recreated empty before the list is applied.
        if(removePrevPhotos) {
            // 移除之前的图片
            this.photos.clear();
            photoContainer.removeAllViews();
            refreshNumOfPhotos();
            initData();
        }

        if (photos != null) {
            for (ImageInfo photo : photos) {
                addPhoto(photo);
            }
        }
    }

    @Override
    public int addPhoto(ImageInfo imageInfo) {
        if(imageInfo != null) {
            int flag = imageInfo.getFlag();
            // Infos with any other flag are ignored and the method returns -1.
            if(flag == 1 || flag == 2) {
                String picture = imageInfo.getPath();
                // 如果本地该图片已经不存在, 则将状态和文件路径置为空
                if(!FileUtils.isFileExists(picture)) {
                    // The caller's ImageInfo object itself is changed here, not a copy kept by
                    // this view.
                    imageInfo.setState(0);
                    imageInfo.setPath(null);
                }

                View view = null;

                // After initData a slot exists for flags 1 and 2, so the else branch runs only
                // when no slot for that flag has been created yet.
                int index = getIndexBy(imageInfo);
                if(index > -1) {
                    view = photoContainer.getChildAt(index);
                    // Keeping the stored info when the path matches preserves the upload state it
                    // already carries; a different or missing path puts the incoming info into the
                    // slot.
                    if(!TextUtils.isEmpty(photos.get(index).getPath()) && photos.get(index).getPath().equals(imageInfo.getPath())) {
                        // 路径相同, 沿用已有的图片信息
                        imageInfo = photos.get(index);
                    } else {
                        photos.set(index, imageInfo);
                    }
                } else {
                    photos.add(imageInfo);
                    LayoutInflater inflater = LayoutInflater.from(getContext());
                    view = inflater.inflate(R.layout.item_material_photo_view, photoContainer, false);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View view) {
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                            if(photoClickListener != null) {
                                int index = photoContainer.indexOfChild(view);
                                // The bounds check skips the callback for a view that has no
                                // matching entry in photos.
                                if(index < photos.size()) {
                                    ImageInfo imageInfo = photos.get(index);
                                    photoClickListener.onClick(IdCardMaterialPhotoView.this, getType(), index, imageInfo);
                                }
                            }
                        }
                    });
                    final ImageView ivPhotoDefault = (ImageView) view.findViewById(R.id.iv_photo_default);
                    // The placeholder icon is picked once, when the view is inflated: flag 1 shows
                    // the front icon, flag 2 the back.
                    if(flag == 1) {
                        ivPhotoDefault.setImageResource(R.mipmap.icon_id_card_front);
                    } else if(flag == 2) {
                        ivPhotoDefault.setImageResource(R.mipmap.icon_id_card_back);
                    }
                    photoContainer.addView(view);
                }
                // Uses whichever info now sits in the slot, which may be the stored one rather
                // than the argument.
                updateUploadState(imageInfo, view);
                // picture is the argument's path, set to null above when the file was gone, so a
                // missing file shows the placeholder.
                setImage(view, picture);
                refreshNumOfPhotos();

                // Returns the index of the slot for the passed flag.
                return getIndexBy(imageInfo);
            }
        }

        return -1;
    }

    /**
     * Returns the first position whose flag equals the argument's flag, or -1; paths and states
     * are not compared.
     */
    private int getIndexBy(ImageInfo imageInfo) {
        for(int i = 0; i < photos.size(); i++) {
            ImageInfo photo = photos.get(i);
            if(imageInfo.getFlag() == photo.getFlag()) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public void updateUploadState(ImageInfo imageInfo) {
        // Acts only for this view's type, and only when the info already stored in the matching
        // slot equals the update; otherwise nothing changes.
        if(imageInfo != null && getType().equals(imageInfo.getType())) {
            int index = getIndexBy(imageInfo);
            if(index != -1 && photos.get(index).equals(imageInfo)){
                photos.set(index, imageInfo);
                updateUploadState(imageInfo, photoContainer.getChildAt(index));
            }
        }
    }

    private void updateUploadState(ImageInfo imageInfo, View view) {
        TextView tvMaskResult = (TextView) view.findViewById(R.id.tv_mask_result);
        // Checked before the state so a cleared slot, which deletePhoto leaves at state 0, shows
        // no mask instead of the uploading text.
        if(TextUtils.isEmpty(imageInfo.getPath())) {
            // 没有图片
            VisibilityHelper.setVisible(tvMaskResult, false);
            return;
        }
        if (imageInfo.isUploading() ||// 上传中
                (imageInfo.getState() == 0)) {// 还未开始上传
            VisibilityHelper.setVisible(tvMaskResult, true);
            tvMaskResult.setText("上传中...");
        } else if (imageInfo.isUploadFail()) { // 上传失败
            VisibilityHelper.setVisible(tvMaskResult, true);
            tvMaskResult.setText("上传失败");
        } else if(imageInfo.isWaitingUpload()) {
            // 等待上传
            VisibilityHelper.setVisible(tvMaskResult, true);
            tvMaskResult.setText("等待上传...");
        } else {
            // 上传成功
            VisibilityHelper.setVisible(tvMaskResult, false);
        }
    }


    @Override
    public boolean deletePhoto(ImageInfo imageInfo) {
        // Deleting empties the slot rather than removing it: the path becomes "" and the state 0,
        // the placeholder returns and the mask hides, so both slots stay in place and the count is
        // recomputed.
        int index = getIndexBy(imageInfo);
        if(index != -1 && photos.get(index).equals(imageInfo)) {
            photos.get(index).setPath("");
            photos.get(index).setState(0);
            setImage(photoContainer.getChildAt(index), "");
            updateUploadState(photos.get(index), photoContainer.getChildAt(index));
            refreshNumOfPhotos();

            return true;
        }

        return false;
    }

    @Override
    public boolean replacePhoto(ImageInfo newImage, ImageInfo oldImage) {
        if (oldImage == null || newImage == null) {
            return false;
        }

        // The slot is found by the old image's flag and takes the new image whatever its flag, so
        // later lookups find this slot by the new image's flag.
        int index = getIndexBy(oldImage);
        if(index == -1) {
            return false;
        } else {
            photos.set(index, newImage);
            setImage(photoContainer.getChildAt(index), newImage.getPath());
            updateUploadState(newImage, photoContainer.getChildAt(index));
            refreshNumOfPhotos();
        }

        return true;
    }

    private void setImage(View view, String picture) {
        ImageView ivPhoto = (ImageView) view.findViewById(R.id.iv_photo);
        ImageView ivPhotoDefault = (ImageView) view.findViewById(R.id.iv_photo_default);
        // The real photo is shown only for a non-empty path whose file exists; otherwise the front
        // or back placeholder stays visible.
        if(!TextUtils.isEmpty(picture) && FileUtils.isFileExists(picture)) {
            VisibilityHelper.setVisible(ivPhotoDefault, false);
            VisibilityHelper.setVisible(ivPhoto, true);
            ImageLoaderHelper.getLoader().load(getContext(), picture, ivPhoto, 0.1f, true);
        } else {
            VisibilityHelper.setVisible(ivPhotoDefault, true);
            VisibilityHelper.setVisible(ivPhoto, false);
        }
    }

    private void refreshNumOfPhotos() {
        // Counts only slots with an existing file, so two empty slots give 0, not 2; the number
        // fills the num_of_photos string, which is rendered through Html.fromHtml.
        int count = 0;
        for(int i = 0; i < photos.size(); i++) {
            if(!TextUtils.isEmpty(photos.get(i).getPath()) && FileUtils.isFileExists(photos.get(i).getPath())) {
                count++;
            }
        }

        String numOfPhotos = getContext().getString(R.string.num_of_photos, count);
        tvNumOfPhotos.setText(Html.fromHtml(numOfPhotos));
    }

    /**
     * findViewById 安全方式.
     */
    private <V extends View> V findView(int id) {
        V v = null;
        try {
            v = (V) findViewById(id);
        } catch (Exception e) {
        }
        return v;
    }
}
