/*
 * Represents one pay option from a configured list as a code and a description, parceled in that
 * order. It implements TextProvider so that a list dialog can show the description as the item
 * text.
 */
package com.evletix.life.tpbb.longinsurance.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.app.base.ui.dialog.dialoglist.TextProvider;

/**
 * 支付方式列表配置中的单一支付方式
 */
public class PayTypeInfo implements Parcelable , TextProvider {

    /**
     * Pay type code; the description, not this code, is what getText returns for display.
     */
    private int payType;

    private String payTypeDesc;

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getPayTypeDesc() {
        return payTypeDesc;
    }

    public void setPayTypeDesc(String payTypeDesc) {
        this.payTypeDesc = payTypeDesc;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.payType);
        dest.writeString(this.payTypeDesc);
    }

    public PayTypeInfo() {
    }

    protected PayTypeInfo(Parcel in) {
        this.payType = in.readInt();
        this.payTypeDesc = in.readString();
    }

    public static final Creator<PayTypeInfo> CREATOR = new Creator<PayTypeInfo>() {
        @Override
        public PayTypeInfo createFromParcel(Parcel source) {
            return new PayTypeInfo(source);
        }

        @Override
        public PayTypeInfo[] newArray(int size) {
            return new PayTypeInfo[size];
        }
    };

    /**
     * Returns the description as the row text, so a null description gives null text.
     */
    @Override
    public CharSequence getText() {
        return getPayTypeDesc();
    }
}
