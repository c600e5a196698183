/*
 * Carries an order number plus a nested phone-number holder as a request body, and lets both pass
 * through an Android Parcel. The outer object writes the base order fields first and then the
 * holder as one nested Parcelable. Its Parcel constructor reads them back in that same order, so
 * the write and read sides must change together.
 */
package com.evletix.life.tpbb.longinsurance.data.model.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.evletix.life.tpbb.longinsurance.data.model.BaseOrderDto;

/**
 * @Description: 修改银行账号请求验证码信息类
 */
public class ModifyBankAccountSmsRequestInfo extends BaseOrderDto {
    /**
     * May be null; writeParcelable then records a null marker, and the Parcel constructor reads
     * null back.
     */
    private SmsDTO smsDTO; //短信验证

    public ModifyBankAccountSmsRequestInfo(String orderNo, SmsDTO smsDTO) {
        super(orderNo);
        this.smsDTO = smsDTO;
    }

    public SmsDTO getSmsDTO() {
        return smsDTO;
    }

    public void setSmsDTO(SmsDTO smsDTO) {
        this.smsDTO = smsDTO;
    }

    /**
     * Holds a single phone string, so its parcel form is one string. Any added field must be
     * written and read at the same position.
     */
    public static class SmsDTO implements Parcelable {
        private String phoneNo;

        /**
         * There is no no-arg constructor on the outer class, so a request is built either with
         * both values or from a Parcel.
         */
        public SmsDTO(String phoneNo) {
            this.phoneNo = phoneNo;
        }

        public String getPhoneNo() {
            return phoneNo;
        }

        public void setPhoneNo(String phoneNo) {
            this.phoneNo = phoneNo;
        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.phoneNo);
        }

        public SmsDTO() {
        }

        protected SmsDTO(Parcel in) {
            this.phoneNo = in.readString();
        }

        public static final Creator<SmsDTO> CREATOR = new Creator<SmsDTO>() {
            @Override
            public SmsDTO createFromParcel(Parcel source) {
                return new SmsDTO(source);
            }

            @Override
            public SmsDTO[] newArray(int size) {
                return new SmsDTO[size];
            }
        };
    }

    /**
     * The base order fields go first because the Parcel constructor calls super(in) before it
     * reads the holder.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.smsDTO, flags);
    }

    protected ModifyBankAccountSmsRequestInfo(Parcel in) {
        super(in);
        // SmsDTO's class loader is passed so that the class name stored by writeParcelable can be
        // resolved when the object is rebuilt.
        this.smsDTO = in.readParcelable(SmsDTO.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ModifyBankAccountSmsRequestInfo> CREATOR = new Creator<ModifyBankAccountSmsRequestInfo>() {
        @Override
        public ModifyBankAccountSmsRequestInfo createFromParcel(Parcel source) {
            return new ModifyBankAccountSmsRequestInfo(source);
        }

        @Override
        public ModifyBankAccountSmsRequestInfo[] newArray(int size) {
            return new ModifyBankAccountSmsRequestInfo[size];
        }
    };
}
