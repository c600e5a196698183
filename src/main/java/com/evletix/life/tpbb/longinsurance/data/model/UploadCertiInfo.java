/*
 * Describes one person's certificate for upload: name, certificate type code, certificate number,
 * image business type and its description, an upload flag, and the list of images. It travels as a
 * Parcelable, and the nested list goes through writeTypedList and createTypedArrayList with
 * UploadImageInfo.CREATOR. isIdCard compares the stored int type code against
 * CertificateType.Identity.
 */
package com.evletix.life.tpbb.longinsurance.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.app.base.data.enums.CertificateType;

import java.util.ArrayList;

public class UploadCertiInfo implements Parcelable {
    private String realName;//姓名
    /**
     * This is a plain int code, not the enum. isIdCard matches it against CertificateType values
     * through getValue().
     */
    private int certificateType;//证件类型
    private String certNo;//证件号码
    private String imageBizType;
    private String imageBizTypeDes;
    private boolean upload;//是否需要上传
    /**
     * May be null. writeTypedList marks a null list so that createTypedArrayList gives null back,
     * while an empty list comes back empty.
     */
    private ArrayList<UploadImageInfo> imageInfoList;

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public int getCertificateType() {
        return certificateType;
    }

    public void setCertificateType(int certificateType) {
        this.certificateType = certificateType;
    }

    public String getCertNo() {
        return certNo;
    }

    public void setCertNo(String certNo) {
        this.certNo = certNo;
    }

    public String getImageBizType() {
        return imageBizType;
    }

    public void setImageBizType(String imageBizType) {
        this.imageBizType = imageBizType;
    }

    public String getImageBizTypeDes() {
        return imageBizTypeDes;
    }

    public void setImageBizTypeDes(String imageBizTypeDes) {
        this.imageBizTypeDes = imageBizTypeDes;
    }

    public boolean isUpload() {
        return upload;
    }

    public void setUpload(boolean upload) {
        this.upload = upload;
    }

    public ArrayList<UploadImageInfo> getImageInfoList() {
        return imageInfoList;
    }

    public void setImageInfoList(ArrayList<UploadImageInfo> imageInfoList) {
        this.imageInfoList = imageInfoList;
    }

    /**
     * Returns true only when the stored int equals the value of CertificateType.Identity. Any
     * other code returns false.
     */
    public boolean isIdCard() {
        return certificateType == CertificateType.Identity.getValue();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.realName);
        dest.writeInt(this.certificateType);
        dest.writeString(this.certNo);
        dest.writeString(this.imageBizType);
        dest.writeString(this.imageBizTypeDes);
        // Written as 1 or 0. The reader counts only the exact byte 1 as true.
        dest.writeByte(this.upload ? (byte) 1 : (byte) 0);
        // Each element is written through UploadImageInfo's own writeToParcel, so its
        // SimpleProgressInfo part is written as well.
        dest.writeTypedList(this.imageInfoList);
    }

    public UploadCertiInfo() {
    }

    /**
     * Must read in the same order writeToParcel writes: name, type, number, biz type, its
     * description, flag, then list.
     */
    protected UploadCertiInfo(Parcel in) {
        this.realName = in.readString();
        this.certificateType = in.readInt();
        this.certNo = in.readString();
        this.imageBizType = in.readString();
        this.imageBizTypeDes = in.readString();
        this.upload = in.readByte() == 1;
        // Rebuilds each element with UploadImageInfo.CREATOR. This needs that class's write order
        // and read order to stay matched.
        this.imageInfoList = in.createTypedArrayList(UploadImageInfo.CREATOR);
    }

    public static final Parcelable.Creator<UploadCertiInfo> CREATOR = new Parcelable.Creator<UploadCertiInfo>() {
        @Override
        public UploadCertiInfo createFromParcel(Parcel source) {
            return new UploadCertiInfo(source);
        }

        @Override
        public UploadCertiInfo[] newArray(int size) {
            return new UploadCertiInfo[size];
        }
    };
}
