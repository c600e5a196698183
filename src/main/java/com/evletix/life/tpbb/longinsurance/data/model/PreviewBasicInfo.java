/*
 * Holds the preview state of one order as plain fields and moves it between Android components as
 * a Parcelable. writeToParcel writes eleven values in a fixed order, and the Parcel constructor
 * reads them back in that same order. The nested RemoteStatus goes through writeParcelable and the
 * SignInfo list through writeTypedList, so both of those types must stay Parcelable. The CREATOR
 * field is what the platform calls to rebuild an instance from a Parcel.
 */
package com.evletix.life.tpbb.longinsurance.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.app.base.data.enums.OrderStatus;

import java.util.ArrayList;

/**
 * 预览基本信息
 */
public class PreviewBasicInfo implements Parcelable {

    //订单号
    private String orderNo;

    //投保单号
    private String applyCode;

    //订单状态，见OrderStatus说明
    private int status = OrderStatus.NotCreated.getValue();

    //最后一次编辑的步骤
    private int lastSavedEditStep;

    //模式，默认为N
    private String mode = "N";

    //生效日期
    private String effectiveDate;

    //签名方式
    private int signType;

    //投保人手机号
    private String holderPhone;

    //勾选的特殊条款
    private ArrayList<String> specialContract;

    //可进行远程签名的状态
    private RemoteStatus editInfo;

    //上次签名的信息
    private ArrayList<SignInfo> signInfoForEdit;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getApplyCode() {
        return applyCode;
    }

    public void setApplyCode(String applyCode) {
        this.applyCode = applyCode;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getLastSavedEditStep() {
        return lastSavedEditStep;
    }

    public void setLastSavedEditStep(int lastSavedEditStep) {
        this.lastSavedEditStep = lastSavedEditStep;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getEffectiveDate() {
        return effectiveDate;
    }

    public void setEffectiveDate(String effectiveDate) {
        this.effectiveDate = effectiveDate;
    }

    public int getSignType() {
        return signType;
    }

    public void setSignType(int signType) {
        this.signType = signType;
    }

    public String getHolderPhone() {
        return holderPhone;
    }

    public void setHolderPhone(String holderPhone) {
        this.holderPhone = holderPhone;
    }

    public ArrayList<String> getSpecialContract() {
        return specialContract;
    }

    public void setSpecialContract(ArrayList<String> specialContract) {
        this.specialContract = specialContract;
    }

    public RemoteStatus getEditInfo() {
        return editInfo;
    }

    public void setEditInfo(RemoteStatus editInfo) {
        this.editInfo = editInfo;
    }

    public ArrayList<SignInfo> getSignInfoForEdit() {
        return signInfoForEdit;
    }

    public void setSignInfoForEdit(ArrayList<SignInfo> signInfoForEdit) {
        this.signInfoForEdit = signInfoForEdit;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each write here pairs with the read at the same position in the Parcel constructor.
        // Adding, removing or reordering one side without the other shifts every later value and
        // corrupts the rebuilt object.
        dest.writeString(this.orderNo);
        dest.writeString(this.applyCode);
        dest.writeInt(this.status);
        dest.writeInt(this.lastSavedEditStep);
        dest.writeString(this.mode);
        dest.writeString(this.effectiveDate);
        dest.writeInt(this.signType);
        dest.writeString(this.holderPhone);
        // A null list is written as a marker, and createStringArrayList on the read side returns
        // null for it, so a null list and an empty list stay distinct across the round trip.
        dest.writeStringList(this.specialContract);
        // writeParcelable records the class name along with the data, which is why the read side
        // passes RemoteStatus's class loader to find the class again; a null editInfo comes back
        // as null.
        dest.writeParcelable(this.editInfo, flags);
        dest.writeTypedList(this.signInfoForEdit);
    }

    /**
     * A new instance starts with status set to OrderStatus.NotCreated's value and mode set to "N";
     * every other field is 0 or null until a setter fills it.
     */
    public PreviewBasicInfo() {
    }

    protected PreviewBasicInfo(Parcel in) {
        this.orderNo = in.readString();
        this.applyCode = in.readString();
        // Replaces the NotCreated default with whatever status was written, so that default only
        // holds for objects built with the no-arg constructor.
        this.status = in.readInt();
        this.lastSavedEditStep = in.readInt();
        this.mode = in.readString();
        this.effectiveDate = in.readString();
        this.signType = in.readInt();
        this.holderPhone = in.readString();
        this.specialContract = in.createStringArrayList();
        this.editInfo = in.readParcelable(RemoteStatus.class.getClassLoader());
        this.signInfoForEdit = in.createTypedArrayList(SignInfo.CREATOR);
    }

    public static final Creator<PreviewBasicInfo> CREATOR = new Creator<PreviewBasicInfo>() {
        @Override
        public PreviewBasicInfo createFromParcel(Parcel source) {
            return new PreviewBasicInfo(source);
        }

        @Override
        public PreviewBasicInfo[] newArray(int size) {
            return new PreviewBasicInfo[size];
        }
    };
}
