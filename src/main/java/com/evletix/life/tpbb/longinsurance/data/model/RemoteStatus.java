/*
 * Carries six pass/fail flags and one integer code about remote signing, and passes them between
 * Android components as a Parcelable. The six booleans are written as single bytes and the int
 * last, in the order the Parcel constructor reads them. isNeedCollectPhoto derives its answer from
 * the integer code alone.
 */
package com.evletix.life.tpbb.longinsurance.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 远程签名信息
 */
public class RemoteStatus implements Parcelable {

    //可以远程签名
    private boolean allowRemoteSign;

    //签名信息审核通过
    private boolean signInfoPass;

    //图片审核通过
    private boolean imageInfoPass;

    //短信验证码验证通过
    private boolean smsVerifyPass;

    //需要人脸照片
    private boolean needFacePhoto;

    //人脸审核通过
    private boolean facePass;

    //照片采集控制，1或2表示需要采集
    private int photoCompleteControl;

    public boolean isAllowRemoteSign() {
        return allowRemoteSign;
    }

    public void setAllowRemoteSign(boolean allowRemoteSign) {
        this.allowRemoteSign = allowRemoteSign;
    }

    public boolean isSignInfoPass() {
        return signInfoPass;
    }

    public void setSignInfoPass(boolean signInfoPass) {
        this.signInfoPass = signInfoPass;
    }

    public boolean isImageInfoPass() {
        return imageInfoPass;
    }

    public void setImageInfoPass(boolean imageInfoPass) {
        this.imageInfoPass = imageInfoPass;
    }

    public boolean isSmsVerifyPass() {
        return smsVerifyPass;
    }

    public void setSmsVerifyPass(boolean smsVerifyPass) {
        this.smsVerifyPass = smsVerifyPass;
    }

    public boolean isNeedFacePhoto() {
        return needFacePhoto;
    }

    public void setNeedFacePhoto(boolean needFacePhoto) {
        this.needFacePhoto = needFacePhoto;
    }

    public boolean isFacePass() {
        return facePass;
    }

    public void setFacePass(boolean facePass) {
        this.facePass = facePass;
    }

    public int getPhotoCompleteControl() {
        return photoCompleteControl;
    }

    public void setPhotoCompleteControl(int photoCompleteControl) {
        this.photoCompleteControl = photoCompleteControl;
    }

    /**
     * True only for the codes 1 and 2. A value of 0, 3 or any negative number gives false, so a
     * new instance, whose code defaults to 0, reports no photo collection.
     */
    public boolean isNeedCollectPhoto() {
        return photoCompleteControl == 1 || photoCompleteControl == 2;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each flag goes out as byte 1 for true or 0 for false, and the six bytes must stay in the
        // same order as the reads in the Parcel constructor.
        dest.writeByte(this.allowRemoteSign ? (byte) 1 : (byte) 0);
        dest.writeByte(this.signInfoPass ? (byte) 1 : (byte) 0);
        dest.writeByte(this.imageInfoPass ? (byte) 1 : (byte) 0);
        dest.writeByte(this.smsVerifyPass ? (byte) 1 : (byte) 0);
        dest.writeByte(this.needFacePhoto ? (byte) 1 : (byte) 0);
        dest.writeByte(this.facePass ? (byte) 1 : (byte) 0);
        dest.writeInt(this.photoCompleteControl);
    }

    public RemoteStatus() {
    }

    protected RemoteStatus(Parcel in) {
        // Any nonzero byte reads as true, so the 1 written above comes back as true and the 0 as
        // false.
        this.allowRemoteSign = in.readByte() != 0;
        this.signInfoPass = in.readByte() != 0;
        this.imageInfoPass = in.readByte() != 0;
        this.smsVerifyPass = in.readByte() != 0;
        this.needFacePhoto = in.readByte() != 0;
        this.facePass = in.readByte() != 0;
        // The int is read after all six flag bytes, matching its place at the end of
        // writeToParcel.
        this.photoCompleteControl = in.readInt();
    }

    public static final Creator<RemoteStatus> CREATOR = new Creator<RemoteStatus>() {
        @Override
        public RemoteStatus createFromParcel(Parcel source) {
            return new RemoteStatus(source);
        }

        @Override
        public RemoteStatus[] newArray(int size) {
            return new RemoteStatus[size];
        }
    };
}
