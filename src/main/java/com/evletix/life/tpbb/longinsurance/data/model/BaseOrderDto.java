/*
 * Parcelable holder of a single order number. It has an empty constructor, an order-number
 * constructor, and a protected Parcel constructor for subclasses to chain to. The parcel carries
 * only orderNo as one string.
 */
package com.evletix.life.tpbb.longinsurance.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 订单请求/响应的基类：携带订单号
 */
public class BaseOrderDto implements Parcelable {
    private String orderNo;

    public BaseOrderDto() {
    }

    public BaseOrderDto(String orderNo) {
        this.orderNo = orderNo;
    }

    /**
     * Subclasses must call this first and read their own fields afterwards, and extend
     * writeToParcel after super.writeToParcel, so orderNo stays first in the parcel.
     */
    protected BaseOrderDto(Parcel in) {
        this.orderNo = in.readString();
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.orderNo);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Always rebuilds a plain BaseOrderDto; a subclass needs its own CREATOR to come back as the
     * subclass.
     */
    public static final Creator<BaseOrderDto> CREATOR = new Creator<BaseOrderDto>() {
        @Override
        public BaseOrderDto createFromParcel(Parcel source) {
            return new BaseOrderDto(source);
        }

        @Override
        public BaseOrderDto[] newArray(int size) {
            return new BaseOrderDto[size];
        }
    };
}
