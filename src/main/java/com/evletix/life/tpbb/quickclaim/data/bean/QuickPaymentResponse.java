/*
 * Holds a claim-qualification result: a status code, the list of photo slots the claim needs, and
 * a boolean qualification flag. The four CLAIM_STATUS constants name the values
 * qualificationStatus is documented to take, and the slot list is parcelled through ImageType's
 * own CREATOR, so each element keeps its datum ids, name, index, key and certificate type.
 */
package com.evletix.life.tpbb.quickclaim.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class QuickPaymentResponse implements Parcelable {
    /**
     * Values 1 to 4 follow the order given in the qualificationStatus comment; nothing here checks
     * that the stored status is one of them.
     */
    public static final int CLAIM_STATUS_JUST_QUICK = 1;
    public static final int CLAIM_STATUS_JUST_AUDITS = 2;
    public static final int CLAIM_STATUS_AUDITS_WITH_QUICK = 3;
    public static final int CLAIM_STATUS_QUICK_WITH_AUDITS = 4;

    /**
     * 1：只快赔
     * 2：只审核
     * 3：审核和快赔
     * 4：快赔和审核
     */
    private int qualificationStatus;
    /**
     * 图片列表
     */
    private List<ImageType> imagePositions;
    /**
     * 是否符合Longhua条件
     */
    private boolean isQualifiedForLonghua;

    public int getQualificationStatus() {
        return qualificationStatus;
    }

    public void setQualificationStatus(int qualificationStatus) {
        this.qualificationStatus = qualificationStatus;
    }

    public List<ImageType> getImagePositions() {
        return imagePositions;
    }

    public void setImagePositions(List<ImageType> imagePositions) {
        this.imagePositions = imagePositions;
    }

    public boolean isQualifiedForLonghua() {
        return isQualifiedForLonghua;
    }

    public void setQualifiedForLonghua(boolean qualifiedForLonghua) {
        isQualifiedForLonghua = qualifiedForLonghua;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.qualificationStatus);
        // writeTypedList writes each ImageType without its class name, so the reader must supply
        // ImageType.CREATOR; a null list reads back as null.
        dest.writeTypedList(this.imagePositions);
        dest.writeByte(this.isQualifiedForLonghua ? (byte) 1 : (byte) 0);
    }

    public QuickPaymentResponse() {
    }

    protected QuickPaymentResponse(Parcel in) {
        this.qualificationStatus = in.readInt();
        this.imagePositions = in.createTypedArrayList(ImageType.CREATOR);
        // Only a byte of 1 reads as true, which matches the 1 or 0 that writeToParcel writes.
        this.isQualifiedForLonghua = in.readByte() == 1;
    }

    public static final Creator<QuickPaymentResponse> CREATOR = new Creator<QuickPaymentResponse>() {
        @Override
        public QuickPaymentResponse createFromParcel(Parcel source) {
            return new QuickPaymentResponse(source);
        }

        @Override
        public QuickPaymentResponse[] newArray(int size) {
            return new QuickPaymentResponse[size];
        }
    };
}
