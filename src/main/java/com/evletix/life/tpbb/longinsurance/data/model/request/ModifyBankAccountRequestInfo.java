/*
 * Combines an order id, a verification code and the new bank account details, modelled by the
 * nested ModifyBankAccountInfo, into a Parcelable request. The outer parcel layout is the parent's
 * data, the code string, then the nested object. The nested class writes its three strings and
 * then the int pay type. Each reading constructor consumes fields in the same sequence as its
 * writer. The outer class's only public constructor takes all three values, while the nested class
 * starts empty and is filled through setters.
 */
package com.evletix.life.tpbb.longinsurance.data.model.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.evletix.life.tpbb.longinsurance.data.model.BaseOrderDto;

public class ModifyBankAccountRequestInfo extends BaseOrderDto {

    private String verifyCode;
    /**
     * May be null; writeParcelable then stores a null marker and the reading constructor gets null
     * back.
     */
    private ModifyBankAccountInfo modifyBankAccountDto;

    public ModifyBankAccountRequestInfo(String orderId, String verifyCode, ModifyBankAccountInfo modifyBankAccountDto) {
        super(orderId);

        this.verifyCode = verifyCode;
        this.modifyBankAccountDto = modifyBankAccountDto;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public ModifyBankAccountInfo getModifyBankAccountDto() {
        return modifyBankAccountDto;
    }

    public void setModifyBankAccountDto(ModifyBankAccountInfo modifyBankAccountDto) {
        this.modifyBankAccountDto = modifyBankAccountDto;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeString(verifyCode);
        parcel.writeParcelable(modifyBankAccountDto, i);
    }

    protected ModifyBankAccountRequestInfo(Parcel in) {
        super(in);
        this.verifyCode = in.readString();
        // The nested class's loader lets the framework find ModifyBankAccountInfo's CREATOR from
        // the class name stored at write time.
        this.modifyBankAccountDto = in.readParcelable(ModifyBankAccountInfo.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ModifyBankAccountRequestInfo> CREATOR = new Creator<ModifyBankAccountRequestInfo>() {
        @Override
        public ModifyBankAccountRequestInfo createFromParcel(Parcel parcel) {
            return new ModifyBankAccountRequestInfo(parcel);
        }

        @Override
        public ModifyBankAccountRequestInfo[] newArray(int i) {
            return new ModifyBankAccountRequestInfo[i];
        }
    };

    /**
     * Parcelable holder for an account number, a bank code, a bank name and an int pay type; the
     * pay type is 0 when never set.
     */
    public static class ModifyBankAccountInfo implements Parcelable {
        private String bankAccount;
        private String bankCode;
        private String bankName;
        private int payType;

        public ModifyBankAccountInfo() {

        }
        public String getBankAccount() {
            return bankAccount;
        }

        public void setBankAccount(String bankAccount) {
            this.bankAccount = bankAccount;
        }

        public String getBankCode() {
            return bankCode;
        }

        public void setBankCode(String bankCode) {
            this.bankCode = bankCode;
        }

        public String getBankName() {
            return bankName;
        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
        }

        public int getPayType() {
            return payType;
        }

        public void setPayType(int payType) {
            this.payType = payType;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(this.bankAccount);
            parcel.writeString(this.bankCode);
            parcel.writeString(this.bankName);
            // The int comes last, since the Parcel constructor reads the three strings first;
            // moving this write alone would misread every value that follows.
            parcel.writeInt(this.payType);
        }

        protected ModifyBankAccountInfo(Parcel in) {
            this.bankAccount = in.readString();
            this.bankCode = in.readString();
            this.bankName = in.readString();
            this.payType = in.readInt();
        }

        /**
         * The outer class uses this creator when reading the nested object; it builds instances
         * through the protected Parcel constructor.
         */
        public static final Creator<ModifyBankAccountInfo> CREATOR = new Creator<ModifyBankAccountInfo>() {
            @Override
            public ModifyBankAccountInfo createFromParcel(Parcel source) {
                return new ModifyBankAccountInfo(source);
            }

            @Override
            public ModifyBankAccountInfo[] newArray(int size) {
                return new ModifyBankAccountInfo[size];
            }
        };
    }
}
