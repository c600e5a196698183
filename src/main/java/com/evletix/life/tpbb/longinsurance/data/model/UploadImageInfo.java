/*
 * Describes one image in an upload: serial id, name, info type, description, order, upload flag,
 * certificate number, policy number, format and business type. It is layered on
 * SimpleProgressInfo. serialId is mirrored into the base id by the String constructor and
 * setSerialId, and getId is overridden to return serialId. Parceling writes the base part first
 * and then the own fields, and the Parcel constructor reads them back in the same sequence after
 * super(in).
 */
package com.evletix.life.tpbb.longinsurance.data.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.app.base.ui.widgets.progress.simple.SimpleProgressInfo;

public class UploadImageInfo extends SimpleProgressInfo {
    private String serialId;//序列ID
    private String imageName;//图片url地址
    private String imageInfoType;//图片类型
    private String imageDesc;//图片描述
    private int imageOrder;//序列号
    private boolean upload;//是否需要上传
    private String certiNo;//证件号码
    private String orderNo;//保单号
    private String imageType;//图片的格式
    private String imageBizType;

    /**
     * Calls setId so that the id held through SimpleProgressInfo matches serialId from the start.
     */
    public UploadImageInfo(String serialId) {
        this.serialId = serialId;
        setId(serialId);
    }

    public String getSerialId() {
        return serialId;
    }

    /**
     * Also calls setId. Assigning only the field would leave whatever setId stores out of step
     * with serialId.
     */
    public void setSerialId(String serialId) {
        this.serialId = serialId;
        setId(serialId);
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getImageInfoType() {
        return imageInfoType;
    }

    public void setImageInfoType(String imageInfoType) {
        this.imageInfoType = imageInfoType;
    }

    public String getImageDesc() {
        return imageDesc;
    }

    public void setImageDesc(String imageDesc) {
        this.imageDesc = imageDesc;
    }

    public int getImageOrder() {
        return imageOrder;
    }

    public void setImageOrder(int imageOrder) {
        this.imageOrder = imageOrder;
    }

    public boolean isUpload() {
        return upload;
    }

    public void setUpload(boolean upload) {
        this.upload = upload;
    }

    public String getCertiNo() {
        return certiNo;
    }

    public void setCertiNo(String certiNo) {
        this.certiNo = certiNo;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getImageType() {
        return imageType;
    }

    public void setImageType(String imageType) {
        this.imageType = imageType;
    }

    public String getImageBizType() {
        return imageBizType;
    }

    public void setImageBizType(String imageBizType) {
        this.imageBizType = imageBizType;
    }

    /**
     * Reads serialId directly, so the id follows the field even on paths that never call setId,
     * such as the no-arg and Parcel constructors.
     */
    @Override
    public String getId() {
        return getSerialId();
    }

    @Override
    public boolean equals(Object o) {
        // Equality needs three things: the base equals must agree, both objects must be
        // UploadImageInfo, and serialId and imageInfoType must both match. TextUtils.equals counts
        // two nulls as equal, so two items with serialId "A" and null types are equal whenever
        // super.equals agrees.
        if (super.equals(o) && o instanceof UploadImageInfo) {
            UploadImageInfo info = (UploadImageInfo) o;
            return TextUtils.equals(info.getSerialId(), getSerialId()) &&
                    TextUtils.equals(info.getImageInfoType(), getImageInfoType());
        }
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base state must come first, because the Parcel constructor calls super(in) before
        // reading any field here.
        super.writeToParcel(dest, flags);
        dest.writeString(this.serialId);
        dest.writeString(this.imageName);
        dest.writeString(this.imageInfoType);
        dest.writeString(this.imageDesc);
        dest.writeInt(this.imageOrder);
        dest.writeByte(this.upload ? (byte) 1 : (byte) 0);
        dest.writeString(this.certiNo);
        dest.writeString(this.orderNo);
        dest.writeString(this.imageType);
        dest.writeString(this.imageBizType);
    }

    /**
     * Leaves serialId null and never calls setId.
     */
    public UploadImageInfo() {
    }

    protected UploadImageInfo(Parcel in) {
        super(in);
        this.serialId = in.readString();
        this.imageName = in.readString();
        this.imageInfoType = in.readString();
        this.imageDesc = in.readString();
        this.imageOrder = in.readInt();
        // Only the exact byte 1 becomes true, which matches the 1/0 written by writeToParcel.
        this.upload = in.readByte() == 1;
        this.certiNo = in.readString();
        this.orderNo = in.readString();
        this.imageType = in.readString();
        this.imageBizType = in.readString();
    }

    public static final Parcelable.Creator<UploadImageInfo> CREATOR = new Parcelable.Creator<UploadImageInfo>() {
        @Override
        public UploadImageInfo createFromParcel(Parcel source) {
            return new UploadImageInfo(source);
        }

        @Override
        public UploadImageInfo[] newArray(int size) {
            return new UploadImageInfo[size];
        }
    };
}
