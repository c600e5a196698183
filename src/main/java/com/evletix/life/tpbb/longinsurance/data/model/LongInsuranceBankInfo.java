/*
 * Bank entry for long insurance, holding a name, a code, a withholding limit and the ocrBankCodes
 * list. It appears in a picker by its name and passes between components as a Parcelable whose
 * write and read order must match.
 */
package com.evletix.life.tpbb.longinsurance.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.ArrayList;

/**
 * 长险银行信息
 */
public class LongInsuranceBankInfo implements Parcelable, IPickerViewData {

    /**
     * 银行名
     */
    private String bankName;
    /**
     * 银行代码
     */
    private String bankCode;
    /**
     * 银行代扣上限
     */
    private long bankLimit;
    /**
     * May be null; writeStringList and createStringArrayList carry a null list through the parcel
     * as null.
     */
    private ArrayList<String> ocrBankCodes;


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

    public long getBankLimit() {
        return bankLimit;
    }

    public void setBankLimit(long bankLimit) {
        this.bankLimit = bankLimit;
    }

    public ArrayList<String> getOcrBankCodes() {
        return ocrBankCodes;
    }

    public void setOcrBankCodes(ArrayList<String> ocrBankCodes) {
        this.ocrBankCodes = ocrBankCodes;
    }

    /**
     * The picker row shows the bank name, so a null name gives null text.
     */
    @Override
    public String getPickerViewText() {
        return bankName;
    }

    public LongInsuranceBankInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fields are written as bankName, bankCode, bankLimit, ocrBankCodes, and the Parcel
     * constructor reads them in this order. A new field must be added at the same position in
     * both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.bankName);
        dest.writeString(this.bankCode);
        dest.writeLong(this.bankLimit);
        dest.writeStringList(this.ocrBankCodes);
    }

    protected LongInsuranceBankInfo(Parcel in) {
        this.bankName = in.readString();
        this.bankCode = in.readString();
        this.bankLimit = in.readLong();
        this.ocrBankCodes = in.createStringArrayList();
    }

    public static final Creator<LongInsuranceBankInfo> CREATOR = new Creator<LongInsuranceBankInfo>() {
        @Override
        public LongInsuranceBankInfo createFromParcel(Parcel source) {
            return new LongInsuranceBankInfo(source);
        }

        @Override
        public LongInsuranceBankInfo[] newArray(int size) {
            return new LongInsuranceBankInfo[size];
        }
    };
}
