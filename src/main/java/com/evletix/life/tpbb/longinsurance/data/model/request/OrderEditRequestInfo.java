/*
 * Request body that pairs an order number with a single reset flag, parcelled as the base order
 * fields followed by one byte.
 */
package com.evletix.life.tpbb.longinsurance.data.model.request;

import android.os.Parcel;

import com.evletix.life.tpbb.longinsurance.data.model.BaseOrderDto;

/**
 * @Description: 订单编辑请求信息类
 */
public class OrderEditRequestInfo extends BaseOrderDto {
    private boolean reset; //是否重置

    public OrderEditRequestInfo(String orderNo, boolean reset) {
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
        // The flag is stored as one byte, 1 for true and 0 for false. The Parcel constructor reads
        // any nonzero byte as true, so this byte must stay right after the base fields.
        dest.writeByte(this.reset ? (byte) 1 : (byte) 0);
    }

    /**
     * Sets no order number here and leaves reset false.
     */
    public OrderEditRequestInfo() {
    }

    protected OrderEditRequestInfo(Parcel in) {
        super(in);
        this.reset = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<OrderEditRequestInfo> CREATOR = new Creator<OrderEditRequestInfo>() {
        @Override
        public OrderEditRequestInfo createFromParcel(Parcel source) {
            return new OrderEditRequestInfo(source);
        }

        @Override
        public OrderEditRequestInfo[] newArray(int size) {
            return new OrderEditRequestInfo[size];
        }
    };
}
