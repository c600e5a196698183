/*
 * Wraps the single sequence number returned by a payment verification call and makes it
 * Parcelable. writeToParcel and the Parcel constructor move that one string, and CREATOR rebuilds
 * the object.
 */
package com.app.base.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 支付 验凭证返回
 */
public class PayVerificationResponse implements Parcelable {

    private String sequenceNo;

    public String getSequenceNo() {
        return sequenceNo;
    }

    public void setSequenceNo(String sequenceNo) {
        this.sequenceNo = sequenceNo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // sequenceNo may be null; writeString and readString carry a null through unchanged.
        dest.writeString(this.sequenceNo);
    }

    public PayVerificationResponse() {
    }

    protected PayVerificationResponse(Parcel in) {
        this.sequenceNo = in.readString();
    }

    /**
     * Android finds this field by its exact name, CREATOR.
     */
    public static final Creator<PayVerificationResponse> CREATOR = new Creator<PayVerificationResponse>() {
        @Override
        public PayVerificationResponse createFromParcel(Parcel source) {
            return new PayVerificationResponse(source);
        }

        @Override
        public PayVerificationResponse[] newArray(int size) {
            return new PayVerificationResponse[size];
        }
    };
}
