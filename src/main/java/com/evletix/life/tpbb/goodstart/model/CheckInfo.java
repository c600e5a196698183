/*
 * Holds a customer check result, a customer id plus a type code, and passes it between components
 * as a Parcelable.
 */
package com.evletix.life.tpbb.goodstart.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 客户核对信息
 */
public class CheckInfo implements Parcelable {
    /**
     * 客户类型，1:老客户 2:新客户3: 疑似老客户
     */
    public static final int CUSTOMER_TYPE_OLD = 1;
    public static final int CUSTOMER_TYPE_NEW = 2;
    public static final int CUSTOMER_TYPE_SIMILAR = 3;

    private String customerId;
    /**
     * Defaults to 0, which matches none of the three constants until it is set.
     */
    private int customerType;

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public int getCustomerType() {
        return customerType;
    }

    public void setCustomerType(int customerType) {
        this.customerType = customerType;
    }

    public boolean isSimilar(){
        // True only for type 3. Old, new and the default 0 all give false.
        return  customerType == CUSTOMER_TYPE_SIMILAR;
    }

    @Override
    public String toString() {
        return "CheckInfo{" +
                "customerId='" + customerId + '\'' +
                ", customerType=" + customerType +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes a string and then an int, the order in which the Parcel constructor reads them
        // back.
        dest.writeString(customerId);
        dest.writeInt(customerType);
    }

    public CheckInfo(){

    }

    protected CheckInfo(Parcel in) {
        customerId = in.readString();
        customerType = in.readInt();
    }

    /**
     * Rebuilds instances from a Parcel through the protected constructor and sizes arrays of them.
     */
    public static final Creator<CheckInfo> CREATOR = new Creator<CheckInfo>() {
        @Override
        public CheckInfo createFromParcel(Parcel in) {
            return new CheckInfo(in);
        }

        @Override
        public CheckInfo[] newArray(int size) {
            return new CheckInfo[size];
        }
    };
}
