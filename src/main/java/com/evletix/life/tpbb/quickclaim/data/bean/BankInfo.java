/*
 * Describes a bank by name and code plus a list of codes named for OCR. It serves both as a
 * Parcelable and as a picker-view entry, where getPickerViewText supplies the bank name as the
 * label. Its one constructor reads from a Parcel, so instances come through CREATOR.
 */
package com.evletix.life.tpbb.quickclaim.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

/**
 * 银行信息
 *
 */
public class BankInfo implements Parcelable, IPickerViewData {
    /* 银行名称 */
    private String bankName;
    /* 银行代码 */
    private String bankCode;
    private List<String> ocrBankCodes;

    /**
     * The list is read with createStringArrayList to pair with writeStringList; name, code and
     * list must stay in the order writeToParcel uses.
     */
    protected BankInfo(Parcel in) {
        bankName = in.readString();
        bankCode = in.readString();
        ocrBankCodes = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bankName);
        dest.writeString(bankCode);
        dest.writeStringList(ocrBankCodes);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public List<String> getOcrBankCodes() {
        return ocrBankCodes;
    }

    public void setOcrBankCodes(List<String> ocrBankCodes) {
        this.ocrBankCodes = ocrBankCodes;
    }

    public static final Creator<BankInfo> CREATOR = new Creator<BankInfo>() {
        @Override
        public BankInfo createFromParcel(Parcel in) {
            return new BankInfo(in);
        }

        @Override
        public BankInfo[] newArray(int size) {
            return new BankInfo[size];
        }
    };

    @Override
    public String getPickerViewText() {
        return bankName;
    }
}
