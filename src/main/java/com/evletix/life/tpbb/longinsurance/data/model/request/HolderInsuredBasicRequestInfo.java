/*
 * Holds a product id and two HolderInsuredBasicInfo records for an order, one as holder and one as
 * insured, in a Parcelable request. The only public constructor takes no arguments, so the product
 * id and both records are filled through setters; productId stays 0 until it is set. The parcel
 * layout is the parent's data, the long, the holder and then the insured. The Parcel constructor
 * reads them in the same order.
 */
package com.evletix.life.tpbb.longinsurance.data.model.request;

import android.os.Parcel;

import com.app.base.data.model.HolderInsuredBasicInfo;
import com.evletix.life.tpbb.longinsurance.data.model.BaseOrderDto;

public class HolderInsuredBasicRequestInfo extends BaseOrderDto {

    private long productId;
    private HolderInsuredBasicInfo holderInfo;
    private HolderInsuredBasicInfo insuredInfo;

    public long getProductId() {
        return productId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public HolderInsuredBasicInfo getHolderInfo() {
        return holderInfo;
    }

    public void setHolderInfo(HolderInsuredBasicInfo holderInfo) {
        this.holderInfo = holderInfo;
    }

    public HolderInsuredBasicInfo getInsuredInfo() {
        return insuredInfo;
    }

    public void setInsuredInfo(HolderInsuredBasicInfo insuredInfo) {
        this.insuredInfo = insuredInfo;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeLong(this.productId);
        // Holder and insured share one type, so only their position tells them apart; swapping
        // these two writes without swapping the reads would exchange the two people.
        parcel.writeParcelable(holderInfo, i);
        parcel.writeParcelable(insuredInfo, i);
    }

    public HolderInsuredBasicRequestInfo() {
    }

    protected HolderInsuredBasicRequestInfo(Parcel in) {
        super(in);
        this.productId = in.readLong();
        this.holderInfo = in.readParcelable(HolderInsuredBasicInfo.class.getClassLoader());
        this.insuredInfo = in.readParcelable(HolderInsuredBasicInfo.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HolderInsuredBasicRequestInfo> CREATOR =
            new Creator<HolderInsuredBasicRequestInfo>() {

                @Override
                public HolderInsuredBasicRequestInfo createFromParcel(Parcel parcel) {
                    return new HolderInsuredBasicRequestInfo(parcel);
                }

                @Override
                public HolderInsuredBasicRequestInfo[] newArray(int i) {
                    return new HolderInsuredBasicRequestInfo[i];
                }
            };
}
