/*
 * Binds certificate items into rows with a numbered title and up to two UploadCertiView slots for
 * the first two images. Each shown slot is tagged with its image id and registered with that
 * UploadImageInfo for progress updates. Its placeholder picture and text are chosen from the
 * certificate type and the image info type. An image that was uploaded but not successful and
 * still has a local path is reset to status 3 and redrawn. Taps on both slots are forwarded as
 * child clicks.
 */
package com.evletix.life.tpbb.longinsurance.upload;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.app.base.data.enums.CertificateType;
import com.app.base.data.enums.IdentityType;
import com.app.base.data.enums.ImageInfoType;
import com.app.base.ui.list.BaseQuickAdapterWithPos;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evletix.life.tpbb.longinsurance.R;
import com.evletix.life.tpbb.longinsurance.data.model.UploadCertiInfo;
import com.evletix.life.tpbb.longinsurance.data.model.UploadImageInfo;
import com.evletix.life.tpbb.longinsurance.widget.upload.UploadCertiView;

import java.util.List;

/**
 * @describe 长险-上传证明材料界面-适配器
 */
public class UploadCertiAdapter extends BaseQuickAdapterWithPos<UploadCertiInfo, BaseViewHolder> {
    /**
     * BaseQuickAdapterWithPos supplies the data position; it is used only for the title number.
     */
    @Override
    protected void convert(BaseViewHolder helper, UploadCertiInfo item, int position) {
        bindCertiItem(helper, item, position);
    }

    public UploadCertiAdapter(@Nullable List<UploadCertiInfo> data) {
        super(R.layout.layout_item_for_upload_certi, data);
    }

    protected void bindCertiItem(BaseViewHolder helper, UploadCertiInfo item, int position) {
        UploadCertiView frontView = helper.getView(R.id.view_id_front);
        UploadCertiView backView = helper.getView(R.id.view_id_back);
        //标题
        helper.setText(R.id.tv_title, (position + 1) + ". "
                + IdentityType.fromBizType(item.getImageBizType()).getName() + " "
                + item.getRealName() + " "
                + CertificateType.fromValue(item.getCertificateType()).getName());
        //事件
        helper.addOnClickListener(R.id.view_id_front);
        helper.addOnClickListener(R.id.view_id_back);
        // 图片
        int size = item.getImageInfoList() == null ? 0 : item.getImageInfoList().size();
        if (size == 0) {
            // INVISIBLE keeps the slots' space so rows stay the same height. The return skips
            // tagging and placeholders.
            frontView.setVisibility(View.INVISIBLE);
            backView.setVisibility(View.INVISIBLE);
            return;
        }
        // 第1张图片
        UploadImageInfo firstUploadImageInfo = item.getImageInfoList().get(0);
        // 设定ID
        frontView.setVisibility(View.VISIBLE);
        // Rows are recycled, so the tag and the progress registration are redone on each bind to
        // match the current image.
        frontView.setTag(R.id.tag_progress_id, firstUploadImageInfo.getId());
        firstUploadImageInfo.addProgressViews(frontView);
        // Applies only when all three hold: an upload was started, it has not succeeded, and a
        // local file path exists.
        if (firstUploadImageInfo.isUpload() && !firstUploadImageInfo.isStatusSuccess() && !TextUtils.isEmpty(firstUploadImageInfo.getFileLocalPath())) {
            //之前没上传成功过,发起了上传失败,有本地临时存储路径,需要新圈一个圈
            firstUploadImageInfo.setStatus(3);
            firstUploadImageInfo.notifyProgress();
        }
        // Within each certificate branch, a slot's placeholder depends on its own image type, so
        // the two images may come in either order. An image type that matches neither case sets no
        // placeholder in this bind.
        if (item.getCertificateType() == CertificateType.Identity.getValue()) {
            //身份证
            if (TextUtils.equals(ImageInfoType.Identity_front.getType(), firstUploadImageInfo.getImageInfoType())) {
                frontView.setDefaultPic(R.mipmap.icon_id_card_front_l);
                frontView.setDefaultDesc(R.string.long_insurance_upload_certi_id_front);
            } else if (TextUtils.equals(ImageInfoType.Identity_back.getType(), firstUploadImageInfo.getImageInfoType())) {
                frontView.setDefaultPic(R.mipmap.icon_id_card_back_l);
                frontView.setDefaultDesc(R.string.long_insurance_upload_certi_id_back);
            }
            // The second slot is shown and registered only when there are at least two images;
            // with exactly one, it is hidden.
            if (size > 1) {
                // 第二张图片
                UploadImageInfo secondUploadImageInfo = item.getImageInfoList().get(1);
                backView.setVisibility(View.VISIBLE);
                backView.setTag(R.id.tag_progress_id, secondUploadImageInfo.getId());
                secondUploadImageInfo.addProgressViews(backView);
                if (TextUtils.equals(ImageInfoType.Identity_front.getType(), secondUploadImageInfo.getImageInfoType())) {
                    backView.setDefaultPic(R.mipmap.icon_id_card_front_l);
                    backView.setDefaultDesc(R.string.long_insurance_upload_certi_id_front);
                } else if (TextUtils.equals(ImageInfoType.Identity_back.getType(), secondUploadImageInfo.getImageInfoType())) {
                    backView.setDefaultPic(R.mipmap.icon_id_card_back_l);
                    backView.setDefaultDesc(R.string.long_insurance_upload_certi_id_back);
                }
            } else {
                backView.setVisibility(View.INVISIBLE);
            }
        } else if (item.getCertificateType() == CertificateType.FamilyCard.getValue()) {
            //户口本
            if (TextUtils.equals(ImageInfoType.FamilyCard_holder.getType(), firstUploadImageInfo.getImageInfoType())) {
                frontView.setDefaultPic(R.mipmap.icon_id_book);
                frontView.setDefaultDesc(R.string.long_insurance_upload_certi_residence_booklet_front);
            } else if (TextUtils.equals(ImageInfoType.FamilyCard_self.getType(), firstUploadImageInfo.getImageInfoType())) {
                frontView.setDefaultPic(R.mipmap.icon_id_book);
                frontView.setDefaultDesc(R.string.long_insurance_upload_certi_residence_booklet_back);
            }
            if (size > 1) {
                // 第二张图片
                UploadImageInfo secondUploadImageInfo = item.getImageInfoList().get(1);
                backView.setVisibility(View.VISIBLE);
                backView.setTag(R.id.tag_progress_id, secondUploadImageInfo.getId());
                secondUploadImageInfo.addProgressViews(backView);
                if (TextUtils.equals(ImageInfoType.FamilyCard_holder.getType(), secondUploadImageInfo.getImageInfoType())) {
                    backView.setDefaultPic(R.mipmap.icon_id_book);
                    backView.setDefaultDesc(R.string.long_insurance_upload_certi_residence_booklet_front);
                } else if (TextUtils.equals(ImageInfoType.FamilyCard_self.getType(), secondUploadImageInfo.getImageInfoType())) {
                    backView.setDefaultPic(R.mipmap.icon_id_book);
                    backView.setDefaultDesc(R.string.long_insurance_upload_certi_residence_booklet_back);
                }
            } else {
                backView.setVisibility(View.INVISIBLE);
            }
        } else if (item.getCertificateType() == CertificateType.HKMTWResidencePermit.getValue()) {
            //居住证
            if (TextUtils.equals(ImageInfoType.HMT_front.getType(), firstUploadImageInfo.getImageInfoType())) {
                frontView.setDefaultPic(R.mipmap.icon_id_card_front_l);
                frontView.setDefaultDesc(R.string.long_insurance_upload_hmt_residence_permit_front);
            } else if (TextUtils.equals(ImageInfoType.HMT_back.getType(), firstUploadImageInfo.getImageInfoType())) {
                frontView.setDefaultPic(R.mipmap.icon_id_card_back_l);
                frontView.setDefaultDesc(R.string.long_insurance_upload_hmt_residence_permit_back);
            }
            if (size > 1) {
                // 第二张图片
                UploadImageInfo secondUploadImageInfo = item.getImageInfoList().get(1);
                backView.setVisibility(View.VISIBLE);
                backView.setTag(R.id.tag_progress_id, secondUploadImageInfo.getId());
                secondUploadImageInfo.addProgressViews(backView);
                if (TextUtils.equals(ImageInfoType.HMT_front.getType(), secondUploadImageInfo.getImageInfoType())) {
                    backView.setDefaultPic(R.mipmap.icon_id_card_front_l);
                    backView.setDefaultDesc(R.string.long_insurance_upload_hmt_residence_permit_front);
                } else if (TextUtils.equals(ImageInfoType.HMT_back.getType(), secondUploadImageInfo.getImageInfoType())) {
                    backView.setDefaultPic(R.mipmap.icon_id_card_back_l);
                    backView.setDefaultDesc(R.string.long_insurance_upload_hmt_residence_permit_back);
                }
            } else {
                backView.setVisibility(View.INVISIBLE);
            }
        } else {
            //其它
            frontView.setDefaultPic(R.mipmap.icon_id_other);
            frontView.setDefaultDesc(R.string.long_insurance_upload_certi_other);
            if (size > 1) {
                // 第二张图片
                UploadImageInfo secondUploadImageInfo = item.getImageInfoList().get(1);
                backView.setVisibility(View.VISIBLE);
                backView.setTag(R.id.tag_progress_id, secondUploadImageInfo.getId());
                secondUploadImageInfo.addProgressViews(backView);
                backView.setDefaultPic(R.mipmap.icon_id_other);
                backView.setDefaultDesc(R.string.long_insurance_upload_certi_other);
            } else {
                backView.setVisibility(View.INVISIBLE);
            }
        }
        // The reset check for the second image runs after the type branches, so it applies
        // whatever the certificate type, under the same three conditions as the first image.
        if (size > 1) {
            // 第二张图片
            UploadImageInfo secondUploadImageInfo = item.getImageInfoList().get(1);
            if (secondUploadImageInfo.isUpload() && !secondUploadImageInfo.isStatusSuccess() && !TextUtils.isEmpty(secondUploadImageInfo.getFileLocalPath())) {
                //之前没上传成功过,发起了上传失败,有本地临时存储路径,需要新圈一个圈
                secondUploadImageInfo.setStatus(3);
                secondUploadImageInfo.notifyProgress();
            }
        }
    }
}
