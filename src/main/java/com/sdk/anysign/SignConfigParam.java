/*
 * Holds the settings for one electronic signature request: service id, template ids, scale,
 * signature image size, face-verification flag, the two title parts and the signer's name,
 * certificate number and certificate type, each as a plain get/set property. It implements
 * Parcelable so an instance can be passed between Android components. writeToParcel and the Parcel
 * constructor must handle the twelve fields in the same order and with the same types, or every
 * field after the first mismatch is read wrongly.
 */
package com.sdk.anysign;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 电子签名控制参数
 */
public class SignConfigParam implements Parcelable {
    //签名服务Id
    private String businessId;
    //模板
    private String DocStyleTid;
    /**
     * SignManager passes this to SignRule.setServerConfigRule for both the single and the comment
     * signature objects.
     */
    private String Tid;
    private int scale;
    //签名图片的宽高
    private int SignImageHeight;
    private int SignImageWidth;
    //是否需要做人脸认证
    private boolean needVerifyFace;
    //标题前缀
    private String titleNamePre;
    /**
     * Together with titleNamePre this builds the dialog title in SignManager. Both must be
     * non-null there, because their length() calls set the highlighted span.
     */
    private String titleName;
    //签名者认证信息
    private String signRealName;
    private String certiNo;
    //证件类型
    private int certiType;

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public String getDocStyleTid() {
        return DocStyleTid;
    }

    public void setDocStyleTid(String docStyleTid) {
        DocStyleTid = docStyleTid;
    }

    public String getTid() {
        return Tid;
    }

    public void setTid(String tid) {
        Tid = tid;
    }

    public int getScale() {
        return scale;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    public int getSignImageHeight() {
        return SignImageHeight;
    }

    public void setSignImageHeight(int signImageHeight) {
        SignImageHeight = signImageHeight;
    }

    public int getSignImageWidth() {
        return SignImageWidth;
    }

    public void setSignImageWidth(int signImageWidth) {
        SignImageWidth = signImageWidth;
    }

    public boolean isNeedVerifyFace() {
        return needVerifyFace;
    }

    public void setNeedVerifyFace(boolean needVerifyFace) {
        this.needVerifyFace = needVerifyFace;
    }

    public String getTitleNamePre() {
        return titleNamePre;
    }

    public void setTitleNamePre(String titleNamePre) {
        this.titleNamePre = titleNamePre;
    }

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public String getSignRealName() {
        return signRealName;
    }

    public void setSignRealName(String signRealName) {
        this.signRealName = signRealName;
    }

    public String getCertiNo() {
        return certiNo;
    }

    public void setCertiNo(String certiNo) {
        this.certiNo = certiNo;
    }


    /**
     * SignManager.getSignerCardType maps this code to a signer card type. The default of 0 falls
     * back to identity card.
     */
    public int getCertiType() {
        return certiType;
    }

    public void setCertiType(int certiType) {
        this.certiType = certiType;
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flag) {
        parcel.writeString(this.businessId);
        parcel.writeString(this.DocStyleTid);
        parcel.writeString(this.Tid);
        parcel.writeInt(this.scale);
        parcel.writeInt(this.SignImageHeight);
        parcel.writeInt(this.SignImageWidth);
        // The flag is written as one byte, 1 for true and 0 for false. The reader treats any
        // nonzero byte as true.
        parcel.writeByte(this.needVerifyFace ? (byte) 1 : (byte) 0);
        parcel.writeString(this.titleNamePre);
        parcel.writeString(this.titleName);
        parcel.writeString(this.signRealName);
        parcel.writeString(this.certiNo);
        parcel.writeInt(this.certiType);
    }

    /**
     * Android uses this static CREATOR to rebuild single instances and arrays when unparceling.
     */
    public static final Parcelable.Creator<SignConfigParam> CREATOR = new Parcelable.Creator<SignConfigParam>() {
        @Override
        public SignConfigParam createFromParcel(Parcel parcel) {
            return new SignConfigParam(parcel);
        }

        @Override
        public SignConfigParam[] newArray(int size) {
            return new SignConfigParam[size];
        }
    };

    /**
     * Leaves every string null and every number zero, so callers must fill the object through the
     * setters before SignManager reads the title parts.
     */
    public SignConfigParam() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding a field means adding
     * it at the same position in both methods.
     */
    protected SignConfigParam(Parcel parcel) {
        this.businessId = parcel.readString();
        this.DocStyleTid = parcel.readString();
        this.Tid = parcel.readString();
        this.scale = parcel.readInt();
        this.SignImageHeight = parcel.readInt();
        this.SignImageWidth = parcel.readInt();
        this.needVerifyFace = parcel.readByte() != 0;
        this.titleNamePre = parcel.readString();
        this.titleName = parcel.readString();
        this.signRealName = parcel.readString();
        this.certiNo = parcel.readString();
        this.certiType = parcel.readInt();
    }
}
