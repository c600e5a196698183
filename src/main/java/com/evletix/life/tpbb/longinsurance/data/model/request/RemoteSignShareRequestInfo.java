/*
 * Request body that pairs an order number with a reset flag for sharing. It is written to a Parcel
 * as the base order fields followed by one byte for the flag.
 */
package com.evletix.life.tpbb.longinsurance.data.model.request;

import android.os.Parcel;

import com.evletix.life.tpbb.longinsurance.data.model.BaseOrderDto;

/**
 * @Description: 投保书分享请求实体类
 */
public class RemoteSignShareRequestInfo extends BaseOrderDto {
    /**
     * Stays false when the no-arg constructor is used.
     */
    private boolean reset;

    public RemoteSignShareRequestInfo(String orderNo, boolean reset) {
        super(orderNo);
        this.reset = reset;
    }

    public boolean isReset() {
        return reset;
    }

    public void setReset(boolean reset) {
        this.reset = reset;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // True is stored as byte 1 and false as 0; the reader below maps any nonzero byte to true.
        dest.writeByte(this.reset ? (byte) 1 : (byte) 0);
    }

    /**
     * Sets no order number here and leaves reset false.
     */
    public RemoteSignShareRequestInfo() {
    }

    protected RemoteSignShareRequestInfo(Parcel in) {
        super(in);
        this.reset = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RemoteSignShareRequestInfo> CREATOR = new Creator<RemoteSignShareRequestInfo>() {
        @Override
        public RemoteSignShareRequestInfo createFromParcel(Parcel source) {
            return new RemoteSignShareRequestInfo(source);
        }

        @Override
        public RemoteSignShareRequestInfo[] newArray(int size) {
            return new RemoteSignShareRequestInfo[size];
        }
    };
}
