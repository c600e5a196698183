/*
 * Request body for uploading an identity-document image. Alongside the order number it holds a
 * serial id, document number, image format, Base64 image text, info type, name, MD5 value and
 * business type, all as strings. Writing to a Parcel sends the base order fields and then the
 * eight strings in a fixed order. The Parcel constructor reads them back in that same order.
 */
package com.evletix.life.tpbb.longinsurance.data.model.request;

import android.os.Parcel;

import com.evletix.life.tpbb.longinsurance.data.model.BaseOrderDto;

/**
 * @Description: 上传证件影像信息
 */
public class UploadCertImageRequestInfo extends BaseOrderDto {
    private String serialId; //流水号
    private String certNo; //证件号码
    /**
     * Starts as jpg for objects built with either public constructor. A parcelled copy instead
     * takes whatever string was written, including null.
     */
    private String imageType = "jpg"; //影像格式
    /**
     * Holds the whole image as text, so the Parcel written by this object grows with the image
     * size.
     */
    private String imageBase64; //Base64编码图片信息
    private String imageInfoType; //影像信息类型
    private String imageName; //影像名称
    private String md5; //MD5
    private String imageBizType; //影像业务归属

    /**
     * Sets no order number here; every string field stays null except imageType.
     */
    public UploadCertImageRequestInfo(){

    }

    /**
     * Reads the eight strings in the order writeToParcel writes them. A new field must be added at
     * the same position on both sides.
     */
    protected UploadCertImageRequestInfo(Parcel in) {
        super(in);
        this.serialId = in.readString();
        this.certNo = in.readString();
        this.imageType = in.readString();
        this.imageBase64 = in.readString();
        this.imageInfoType = in.readString();
        this.imageName = in.readString();
        this.md5 = in.readString();
        this.imageBizType = in.readString();
    }

    public static final Creator<UploadCertImageRequestInfo> CREATOR = new Creator<UploadCertImageRequestInfo>() {
        @Override
        public UploadCertImageRequestInfo createFromParcel(Parcel source) {
            return new UploadCertImageRequestInfo(source);
        }

        @Override
        public UploadCertImageRequestInfo[] newArray(int size) {
            return new UploadCertImageRequestInfo[size];
        }
    };

    /**
     * Sets only the order number; the image fields are expected to be filled in through the
     * setters afterwards.
     */
    public UploadCertImageRequestInfo(String orderNo) {
        super(orderNo);
    }

    public String getSerialId() {
        return serialId;
    }

    public void setSerialId(String serialId) {
        this.serialId = serialId;
    }

    public String getCertNo() {
        return certNo;
    }

    public void setCertNo(String certNo) {
        this.certNo = certNo;
    }

    public String getImageType() {
        return imageType;
    }

    public void setImageType(String imageType) {
        this.imageType = imageType;
    }

    public String getImageBase64() {
        return imageBase64;
    }

    public void setImageBase64(String imageBase64) {
        this.imageBase64 = imageBase64;
    }

    public String getImageInfoType() {
        return imageInfoType;
    }

    public void setImageInfoType(String imageInfoType) {
        this.imageInfoType = imageInfoType;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getImageBizType() {
        return imageBizType;
    }

    public void setImageBizType(String imageBizType) {
        this.imageBizType = imageBizType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // From here on the order must match the Parcel constructor exactly: serialId, certNo,
        // imageType, imageBase64, imageInfoType, imageName, md5, imageBizType.
        dest.writeString(this.serialId);
        dest.writeString(this.certNo);
        dest.writeString(this.imageType);
        dest.writeString(this.imageBase64);
        dest.writeString(this.imageInfoType);
        dest.writeString(this.imageName);
        dest.writeString(this.md5);
        dest.writeString(this.imageBizType);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
