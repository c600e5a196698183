/*
 * Carries the summary fields for one order row in a list and makes them Parcelable, so a row can
 * be passed between Android components. Getters and setters only store values. writeToParcel and
 * the Parcel constructor copy all eleven fields in the same fixed order, and CREATOR rebuilds
 * instances and arrays from a parcel.
 */
package com.app.base.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 订单列表项
 */
public class OrderListItemInfo implements Parcelable {

    private String orderNo;
    private int status;
    private String logo;
    private String productName;
    /**
     * Primitive long, unlike the boxed fee in the detail model, so an unset fee here is simply 0
     * and never null.
     */
    private long fee;
    private String applyCode;
    private String policyCode;
    private String createTime;
    private String realName;
    private long productId;
    private String phone;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public long getFee() {
        return fee;
    }

    public void setFee(long fee) {
        this.fee = fee;
    }

    public String getApplyCode() {
        return applyCode;
    }

    public void setApplyCode(String applyCode) {
        this.applyCode = applyCode;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getPolicyCode() {
        return policyCode;
    }

    public void setPolicyCode(String policyCode) {
        this.policyCode = policyCode;
    }

    public long getProductId() {
        return productId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Leaves all fields at their Java defaults until setters are called.
     */
    public OrderListItemInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // These writes must stay in step with the reads in the Parcel constructor. policyCode
        // follows applyCode here even though its getter sits lower in the class; only the write
        // order matters.
        dest.writeString(this.orderNo);
        dest.writeInt(this.status);
        dest.writeString(this.logo);
        dest.writeString(this.productName);
        dest.writeLong(this.fee);
        dest.writeString(this.applyCode);
        dest.writeString(this.policyCode);
        dest.writeString(this.createTime);
        dest.writeString(this.realName);
        dest.writeLong(this.productId);
        dest.writeString(this.phone);
    }

    /**
     * Reads each value in exactly the order writeToParcel wrote it. A mismatch would silently put
     * one string, such as the phone number, into another string field.
     */
    protected OrderListItemInfo(Parcel in) {
        this.orderNo = in.readString();
        this.status = in.readInt();
        this.logo = in.readString();
        this.productName = in.readString();
        this.fee = in.readLong();
        this.applyCode = in.readString();
        this.policyCode = in.readString();
        this.createTime = in.readString();
        this.realName = in.readString();
        this.productId = in.readLong();
        this.phone = in.readString();
    }

    /**
     * Must remain a public static field named CREATOR for Android to find it when unmarshalling.
     */
    public static final Creator<OrderListItemInfo> CREATOR = new Creator<OrderListItemInfo>() {
        @Override
        public OrderListItemInfo createFromParcel(Parcel source) {
            return new OrderListItemInfo(source);
        }

        @Override
        public OrderListItemInfo[] newArray(int size) {
            return new OrderListItemInfo[size];
        }
    };
}
