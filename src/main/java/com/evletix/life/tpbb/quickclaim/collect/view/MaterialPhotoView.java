/*
 * Shows a card for one ImageType with a description, a photo count, a take-photo icon and a row of
 * thumbnails, each with an upload-state mask. The photos list and photoContainer's children run in
 * parallel, one view per info at the same index. Add, delete and replace update both together, so
 * click handling and updates can map a view position straight to its info. A listener receives
 * taps with the view, type, position and info. Subclasses reuse the list, container and listener
 * through protected fields.
 */
package com.evletix.life.tpbb.quickclaim.collect.view;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.base.image.ImageLoaderHelper;
import com.app.base.util.VisibilityHelper;
import com.evletix.life.tpbb.quickclaim.R;
import com.evletix.life.tpbb.quickclaim.data.bean.ImageInfo;
import com.evletix.life.tpbb.quickclaim.data.bean.ImageType;
import com.common.library.utils.DensityUtils;
import com.common.library.utils.FileUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 材料照片拍摄view
 */

public class MaterialPhotoView extends RelativeLayout {

    /**
     * Stays null when the view is built from XML attributes; only the ImageType constructor
     * assigns it, and updateUploadState dereferences it.
     */
    private ImageType type; // 材料类型

    public TextView tvPhotoDesc;
    public TextView tvNumOfPhotos;
    public ImageView ivTakePhoto;

    protected LinearLayout photoContainer;

    /**
     * Parallel to photoContainer's children: entry i belongs to child view i.
     */
    protected ArrayList<ImageInfo> photos = new ArrayList<>();

    // 图片点击监听器
    protected OnPhotoClickListener photoClickListener;

    public interface OnPhotoClickListener {
        public void onClick(MaterialPhotoView photoView, ImageType type, int index, ImageInfo info);
    }

    public MaterialPhotoView(Context context, ImageType type) {
        // Chains to the three-argument constructor, so the layout is inflated and initView runs
        // before type is assigned.
        this(context, (AttributeSet) null);
        this.type = type;
    }

    public MaterialPhotoView(final Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialPhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Attached to this view, so the findView lookups below search the inflated children.
        inflater.inflate(R.layout.view_material_photo, this, true);

        int padding = DensityUtils.dpToPx(15.0F);
        setPadding(padding, padding, padding, padding);

        tvPhotoDesc = findView(R.id.tv_material_desc);
        tvNumOfPhotos = findView(R.id.tv_num_of_photos);
        ivTakePhoto = findView(R.id.iv_take_photo);

        photoContainer = findView(R.id.ll_photo_container);

        // Sets the count label to the empty-list value right after inflation.
        refreshNumOfPhotos();
    }

    public ImageType getType() {
        return type;
    }

    public ArrayList<ImageInfo> getPhotos() {
        return photos;
    }

    public void setPhotoClickListener(OnPhotoClickListener photoClickListener) {
        this.photoClickListener = photoClickListener;
    }

    /**
     * 添加到已记录的照片后面
     */
    public void addPhotos(List<ImageInfo> photos, boolean removePrevPhotos) {
        if(removePrevPhotos) {
            // 移除之前的图片
            this.photos.clear();
            photoContainer.removeAllViews();
            refreshNumOfPhotos();
        }

        if (photos != null) {
            for (ImageInfo photo : photos) {
                // Each entry goes through addPhoto, so invalid or duplicate entries are skipped
                // one by one while the rest are appended.
                addPhoto(photo);
            }
        }
    }

    /**
     * 添加单张照片
     *
     * @return 添加的照片在photoContainer的索引, 返回-1为添加失败
     */
    public int addPhoto(ImageInfo imageInfo) {
        // Accepts only a non-null info whose path is non-empty and points to an existing file, and
        // rejects one already in the list by equals; each rejection returns -1.
        if(imageInfo != null && !TextUtils.isEmpty(imageInfo.getPath()) && FileUtils.isFileExists(imageInfo.getPath())) {
            if (photos.indexOf(imageInfo) != -1) {
                return -1;
            }

            photos.add(imageInfo);

            final String picture = imageInfo.getPath();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            View view = inflater.inflate(R.layout.item_material_photo_view, photoContainer, false);
            final ImageView ivPhoto = (ImageView) view.findViewById(R.id.iv_photo);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    if(photoClickListener != null) {
                        // The position is looked up at tap time rather than captured, so it stays
                        // correct after earlier photos are deleted and later views shift left.
                        int index = photoContainer.indexOfChild(view);
                        photoClickListener.onClick(MaterialPhotoView.this, type, index, photos.get(index));
                    }
                }
            });
            // The mask is set before the view joins the container, so a new info at state 0 shows
            // the uploading text at once.
            updateUploadState(imageInfo, view);
            photoContainer.addView(view);
            setImage(ivPhoto, picture);
            refreshNumOfPhotos();

            // The new view is last, so with two photos already shown this returns 2.
            return photoContainer.getChildCount() - 1;
        }

        return -1;
    }

    /**
     * Finds the stored info with the same path, swaps in the updated object and refreshes that one
     * view. Infos of another type, or with no matching path, change nothing. The type check needs
     * this view's type to be set.
     */
    public void updateUploadState(ImageInfo imageInfo) {
        if(imageInfo != null && this.type.equals(imageInfo.getType())) {
            for (int i = 0; i < photos.size(); i++) {
                ImageInfo photo = photos.get(i);
                if (imageInfo.getPath().equals(photo.getPath())) {
                    photos.set(i, imageInfo);
                    updateUploadState(imageInfo, photoContainer.getChildAt(i));
                    return;
                }
            }
        }
    }

    /**
     * Checks in order: uploading or state 0, then failed, then waiting; anything else counts as
     * finished and hides the mask.
     */
    private void updateUploadState(ImageInfo imageInfo, View view) {
        TextView tvMaskResult = (TextView) view.findViewById(R.id.tv_mask_result);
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

    /**
     * Removes the first entry equal to the argument together with the view at the same index,
     * which keeps the two aligned, then recounts.
     */
    public boolean deletePhoto(ImageInfo imageInfo) {
        if(imageInfo != null) {
            for (int i = 0; i < photos.size(); i++) {
                if(imageInfo.equals(photos.get(i))) {
                    photos.remove(i);
                    photoContainer.removeViewAt(i);
                    refreshNumOfPhotos();
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Swaps the info at the old image's position and reloads only the picture; the mask and count
     * are left as they were.
     */
    public boolean replacePhoto(ImageInfo newImage, ImageInfo oldImage) {
        if (oldImage == null || newImage == null) {
            return false;
        }
        for (int i = 0; i < photos.size(); i++) {
            if(oldImage.equals(photos.get(i))) {
                photos.set(i, newImage);
                setImage((ImageView) photoContainer.getChildAt(i).findViewById(R.id.iv_photo), newImage.getPath());
                return true;
            }
        }
        return false;
    }

    private void setImage(ImageView imageView, String picture) {
        ImageLoaderHelper.getLoader().load(getContext(), picture, imageView, 0.1f, true);
    }

    private void refreshNumOfPhotos() {
        // Counts every entry in photos, since addPhoto only keeps entries whose file existed when
        // they were added.
        String numOfPhotos = getContext().getString(R.string.num_of_photos, photos.size());
        tvNumOfPhotos.setText(Html.fromHtml(numOfPhotos));
    }

    /**
     * findViewById 安全方式.
     */
    private <V extends View> V findView(int id) {
        V v = null;
        try {
            // Exceptions from the lookup are swallowed and null is returned. The cast is
            // unchecked, so a wrong view type surfaces as a ClassCastException where the result is
            // assigned.
            v = (V) findViewById(id);
        } catch (Exception e) {
        }
        return v;
    }
}
