/*
 * Holds one policy order's full detail, including its list of insured customers, as a plain bean
 * that can pass through an Android Parcel. Getters and setters store values without checks.
 * writeToParcel and the Parcel constructor move every field in one fixed order, and CREATOR lets
 * the framework rebuild single instances and arrays. Insured customers travel through
 * OrderInsuredInfo.CREATOR, so that type must stay Parcelable too.
 */
package com.app.base.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 保单详情
 */
public class OrderDetailInfo implements Parcelable {

    private int userType;
    private String orderNo;
    private long productId;
    private int status;
    private String productName;
    private int coverYear;
    private int coverYearType;
    private String contractStartTime;
    private String contractEndTime;
    /**
     * Boxed Long, so the field can be null before it is set; the parcel code below turns that null
     * into 0.
     */
    private Long fee;
    private String applyCode;
    private String applyTime;
    private String payTime;
    private String payType;
    private String beneficiaries;
    private String sharerName;
    private String sharerContactNo;
    private String referrer;
    private int copies;
    private String policyCode;
    /**
     * May be null; writeTypedList and createTypedArrayList carry a null list across the parcel as
     * null.
     */
    private ArrayList<OrderInsuredInfo> orderCustomers;

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public long getProductId() {
        return productId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getCoverYear() {
        return coverYear;
    }

    public void setCoverYear(int coverYear) {
        this.coverYear = coverYear;
    }

    public int getCoverYearType() {
        return coverYearType;
    }

    public void setCoverYearType(int coverYearType) {
        this.coverYearType = coverYearType;
    }

    public String getContractStartTime() {
        return contractStartTime;
    }

    public void setContractStartTime(String contractStartTime) {
        this.contractStartTime = contractStartTime;
    }

    public String getContractEndTime() {
        return contractEndTime;
    }

    public void setContractEndTime(String contractEndTime) {
        this.contractEndTime = contractEndTime;
    }

    public Long getFee() {
        return fee;
    }

    public void setFee(Long fee) {
        this.fee = fee;
    }

    public String getApplyCode() {
        return applyCode;
    }

    public void setApplyCode(String applyCode) {
        this.applyCode = applyCode;
    }

    public String getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getBeneficiaries() {
        return beneficiaries;
    }

    public void setBeneficiaries(String beneficiaries) {
        this.beneficiaries = beneficiaries;
    }

    public String getSharerName() {
        return sharerName;
    }

    public void setSharerName(String sharerName) {
        this.sharerName = sharerName;
    }

    public String getSharerContactNo() {
        return sharerContactNo;
    }

    public void setSharerContactNo(String sharerContactNo) {
        this.sharerContactNo = sharerContactNo;
    }

    public String getReferrer() {
        return referrer;
    }

    public void setReferrer(String referrer) {
        this.referrer = referrer;
    }

    public int getCopies() {
        return copies;
    }

    public void setCopies(int copies) {
        this.copies = copies;
    }

    public ArrayList<OrderInsuredInfo> getOrderCustomers() {
        return orderCustomers;
    }

    public void setOrderCustomers(ArrayList<OrderInsuredInfo> orderCustomers) {
        this.orderCustomers = orderCustomers;
    }

    public String getPolicyCode() {
        return policyCode;
    }

    public void setPolicyCode(String policyCode) {
        this.policyCode = policyCode;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes must match the Parcel constructor exactly. A parcel carries no
        // field names, so adding, removing or reordering one write without the matching read
        // shifts every later value.
        dest.writeInt(this.userType);
        dest.writeString(this.orderNo);
        dest.writeLong(this.productId);
        dest.writeInt(this.status);
        dest.writeString(this.productName);
        dest.writeInt(this.coverYear);
        dest.writeInt(this.coverYearType);
        dest.writeString(this.contractStartTime);
        dest.writeString(this.contractEndTime);
        // A null fee is written as 0, so after a round trip getFee returns 0 rather than null.
        // Once the object has been parcelled, an unset fee and a zero fee look the same.
        dest.writeLong(this.fee == null ? 0l : this.fee);
        dest.writeString(this.applyCode);
        dest.writeString(this.applyTime);
        dest.writeString(this.payTime);
        dest.writeString(this.payType);
        dest.writeString(this.beneficiaries);
        dest.writeString(this.sharerName);
        dest.writeString(this.sharerContactNo);
        dest.writeString(this.referrer);
        dest.writeInt(this.copies);
        dest.writeString(this.policyCode);
        // Written last, as a count followed by each OrderInsuredInfo's own writeToParcel output.
        dest.writeTypedList(this.orderCustomers);
    }

    /**
     * Leaves every field at its Java default (0 or null) until setters run.
     */
    public OrderDetailInfo() {
    }

    /**
     * Rebuilds the object by reading values back in the same order writeToParcel wrote them;
     * CREATOR calls this constructor.
     */
    protected OrderDetailInfo(Parcel in) {
        this.userType = in.readInt();
        this.orderNo = in.readString();
        this.productId = in.readLong();
        this.status = in.readInt();
        this.productName = in.readString();
        this.coverYear = in.readInt();
        this.coverYearType = in.readInt();
        this.contractStartTime = in.readString();
        this.contractEndTime = in.readString();
        // The long that is read is auto-boxed, so this field is never null after unparcelling.
        this.fee = in.readLong();
        this.applyCode = in.readString();
        this.applyTime = in.readString();
        this.payTime = in.readString();
        this.payType = in.readString();
        this.beneficiaries = in.readString();
        this.sharerName = in.readString();
        this.sharerContactNo = in.readString();
        this.referrer = in.readString();
        this.copies = in.readInt();
        this.policyCode = in.readString();
        // Uses the nested type's CREATOR to build each customer, and returns null if a null list
        // was written.
        this.orderCustomers = in.createTypedArrayList(OrderInsuredInfo.CREATOR);
    }

    /**
     * Android looks up this public static field by name when unmarshalling, so it must keep the
     * name CREATOR.
     */
    public static final Creator<OrderDetailInfo> CREATOR = new Creator<OrderDetailInfo>() {
        @Override
        public OrderDetailInfo createFromParcel(Parcel source) {
            return new OrderDetailInfo(source);
        }

        @Override
        public OrderDetailInfo[] newArray(int size) {
            // Lets the framework allocate typed arrays, for example when an array of this type is
            // read from another parcel.
            return new OrderDetailInfo[size];
        }
    };
}
