/*
 * Request body that carries an order number and a list of Represent entries. It is parcelled as
 * the base order fields and then a typed list, which the Parcel constructor reads back in that
 * order.
 */
package com.evletix.life.tpbb.longinsurance.data.model.request;

import android.os.Parcel;

import com.evletix.life.tpbb.longinsurance.data.model.BaseOrderDto;
import com.evletix.life.tpbb.longinsurance.data.model.Represent;

import java.util.ArrayList;

/**
 * @Description: 查询多被保人信息请求类
 */
public class RepresentsRequestInfo extends BaseOrderDto {
    /**
     * Null unless it is passed to the two-argument constructor or set through the setter.
     */
    private ArrayList<Represent> representList; //多被保人

    public RepresentsRequestInfo(String orderNo) {
        super(orderNo);
    }

    public RepresentsRequestInfo(String orderNo, ArrayList<Represent> representList) {
        super(orderNo);
        this.representList = representList;
    }

    public ArrayList<Represent> getRepresentList() {
        return representList;
    }

    public void setRepresentList(ArrayList<Represent> representList) {
        this.representList = representList;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // writeTypedList stores the element count and then each entry without its class name, so
        // the reader has to name the element type. A null list is stored as count -1.
        dest.writeTypedList(this.representList);
    }

    public RepresentsRequestInfo() {
    }

    protected RepresentsRequestInfo(Parcel in) {
        super(in);
        // Represent.CREATOR rebuilds each entry. A stored count of -1 gives back a null list
        // rather than an empty one.
        this.representList =  in.createTypedArrayList(Represent.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RepresentsRequestInfo> CREATOR = new Creator<RepresentsRequestInfo>() {
        @Override
        public RepresentsRequestInfo createFromParcel(Parcel source) {
            return new RepresentsRequestInfo(source);
        }

        @Override
        public RepresentsRequestInfo[] newArray(int size) {
            return new RepresentsRequestInfo[size];
        }
    };
}
