/*
 * Extends the order data of BaseOrderDto with the results of similarity checks on the policy
 * holder and on the insured person. For each person it keeps a flag for whether a similar existing
 * record was found, plus that existing record as an InsuredInfo. Parcelling is layered: the
 * superclass state is written and read first, then these four fields. Both sides of the chain must
 * therefore agree on the order.
 */
package com.evletix.life.tpbb.longinsurance.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.app.base.data.model.InsuredInfo;

public class BasicResponseInfo extends BaseOrderDto {
    /**
     * 投保人相似度检测标识
     */
    private boolean holderSimilar;
    /**
     * 已存在的相似投保人信息
     */
    private InsuredInfo holderExistInfo;
    /**
     * 被保人相似度检测标识
     */
    private boolean insuredSimilar;
    /**
     * 已存在的相似被保人信息
     */
    private InsuredInfo insuredExistInfo;

    public boolean isHolderSimilar() {
        return holderSimilar;
    }

    public void setHolderSimilar(boolean holderSimilar) {
        this.holderSimilar = holderSimilar;
    }

    public InsuredInfo getHolderExistInfo() {
        return holderExistInfo;
    }

    public void setHolderExistInfo(InsuredInfo holderExistInfo) {
        this.holderExistInfo = holderExistInfo;
    }

    public boolean isInsuredSimilar() {
        return insuredSimilar;
    }

    public void setInsuredSimilar(boolean insuredSimilar) {
        this.insuredSimilar = insuredSimilar;
    }

    public InsuredInfo getInsuredExistInfo() {
        return insuredExistInfo;
    }

    public void setInsuredExistInfo(InsuredInfo insuredExistInfo) {
        this.insuredExistInfo = insuredExistInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The inherited fields must be written first because the Parcel constructor calls
        // super(in) before it reads this class's own fields.
        super.writeToParcel(dest, flags);
        dest.writeByte(this.holderSimilar ? (byte) 1 : (byte) 0);
        // writeParcelable stores the object's class name along with its data. A null record is
        // also accepted and is read back as null.
        dest.writeParcelable(this.holderExistInfo, flags);
        dest.writeByte(this.insuredSimilar ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.insuredExistInfo, flags);
    }

    public BasicResponseInfo() {
    }

    protected BasicResponseInfo(Parcel in) {
        super(in);
        this.holderSimilar = in.readByte() != 0;
        // Passing the InsuredInfo class loader lets the stored class name be resolved when the
        // record is recreated.
        this.holderExistInfo = in.readParcelable(InsuredInfo.class.getClassLoader());
        this.insuredSimilar = in.readByte() != 0;
        this.insuredExistInfo = in.readParcelable(InsuredInfo.class.getClassLoader());
    }

    public static final Parcelable.Creator<BasicResponseInfo> CREATOR = new Parcelable.Creator<BasicResponseInfo>() {
        @Override
        public BasicResponseInfo createFromParcel(Parcel source) {
            return new BasicResponseInfo(source);
        }

        @Override
        public BasicResponseInfo[] newArray(int size) {
            return new BasicResponseInfo[size];
        }
    };
}
