/*
 * Pairs an order id with a serial id string in a Parcelable request. The parcel holds the parent's
 * data followed by the serial id, and the Parcel constructor reads them back in that order.
 */
package com.evletix.life.tpbb.longinsurance.data.model.request;

import android.os.Parcel;

import com.evletix.life.tpbb.longinsurance.data.model.BaseOrderDto;

public class DeleteCertiImageRequestInfo extends BaseOrderDto{

    private String serialId;

    public DeleteCertiImageRequestInfo(String orderId, String serialId) {
        super(orderId);

        this.serialId = serialId;
    }

    public String getSerialId() {
        return serialId;
    }

    public void setSerialId(String serialId) {
        this.serialId = serialId;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        // A null serial id, as left by the no-argument constructor, is written and read back as
        // null.
        parcel.writeString(this.serialId);
    }

    public DeleteCertiImageRequestInfo() {
    }

    protected DeleteCertiImageRequestInfo(Parcel in) {
        super(in);
        this.serialId = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This creator rebuilds instances through the protected Parcel constructor.
     */
    public static final Creator<DeleteCertiImageRequestInfo> CREATOR = new Creator<DeleteCertiImageRequestInfo>() {
        @Override
        public DeleteCertiImageRequestInfo createFromParcel(Parcel parcel) {
            return new DeleteCertiImageRequestInfo(parcel);
        }

        @Override
        public DeleteCertiImageRequestInfo[] newArray(int i) {
            return new DeleteCertiImageRequestInfo[i];
        }
    };
}
