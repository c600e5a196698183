/*
 * Models a signing request: an SDK signing configuration (SignConfigParam) plus business details,
 * which in turn hold an application record and a customer record. Every level implements
 * Parcelable, so the whole tree goes into one Parcel. Each writeToParcel writes its own strings
 * and ints and calls writeParcelable on its children. Each Parcel constructor reads the same
 * fields back in the same order, using the child type's class loader. A null child is written and
 * read back as null.
 */
package com.app.base.data.model.js;

import android.os.Parcel;
import android.os.Parcelable;

import com.sdk.anysign.SignConfigParam;

/**
 * Root of the tree; the getters return the held objects themselves, so changes made through them
 * alter this instance.
 */
public class JsSign implements Parcelable {

    private SignConfigParam configInfo;
    private JsSignBusinessInfo businessInfo;

    public JsSignBusinessInfo getBusinessInfo() {
        return businessInfo;
    }

    public void setBusinessInfo(JsSignBusinessInfo businessInfo) {
        this.businessInfo = businessInfo;
    }

    public SignConfigParam getConfigInfo() {
        return configInfo;
    }

    public void setConfigInfo(SignConfigParam configInfo) {
        this.configInfo = configInfo;
    }

    /**
     * Returns 0 because no field here holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // businessInfo is written before configInfo, and the Parcel constructor must read them in
        // that same order. SignConfigParam has to be Parcelable for this call to compile.
        dest.writeParcelable(this.businessInfo, flags);
        dest.writeParcelable(this.configInfo, flags);
    }

    public JsSign() {
    }

    protected JsSign(Parcel in) {
        // readParcelable relies on the class name stored by writeParcelable and needs a loader
        // that can find that class, so each type's own class loader is passed.
        this.businessInfo = in.readParcelable(JsSignBusinessInfo.class.getClassLoader());
        this.configInfo = in.readParcelable(SignConfigParam.class.getClassLoader());
    }

    /**
     * Android looks up this static CREATOR by name when reading a JsSign from a Parcel.
     * createFromParcel delegates to the Parcel constructor, and newArray sizes arrays for typed
     * reads.
     */
    public static final Creator<JsSign> CREATOR = new Creator<JsSign>() {
        @Override
        public JsSign createFromParcel(Parcel source) {return new JsSign(source);}

        @Override
        public JsSign[] newArray(int size) {return new JsSign[size];}
    };


    /**
     * Business part of the request: an apply code and apply date as strings, plus the nested
     * application and customer records.
     */
    public static class JsSignBusinessInfo implements Parcelable {
        private String applyCode;
        private String applyDate;
        private JsSignApplication application;
        private JsSignCustomerInfo customerInfo;

        public String getApplyCode() {
            return applyCode;
        }

        public void setApplyCode(String applyCode) {
            this.applyCode = applyCode;
        }

        public String getApplyDate() {
            return applyDate;
        }

        public void setApplyDate(String applyDate) {
            this.applyDate = applyDate;
        }

        public JsSignApplication getApplication() {
            return application;
        }

        public void setApplication(JsSignApplication application) {
            this.application = application;
        }

        public JsSignCustomerInfo getCustomerInfo() {
            return customerInfo;
        }

        public void setCustomerInfo(JsSignCustomerInfo customerInfo) {
            this.customerInfo = customerInfo;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Two strings first, then the two nested records; the Parcel constructor reads in
            // exactly this order, so adding a field means adding it at the same position in both
            // places.
            dest.writeString(this.applyCode);
            dest.writeString(this.applyDate);
            dest.writeParcelable(this.application, flags);
            dest.writeParcelable(this.customerInfo, flags);
        }

        public JsSignBusinessInfo() {
        }

        /**
         * Mirrors writeToParcel: applyCode, applyDate, application, customerInfo.
         */
        protected JsSignBusinessInfo(Parcel in) {
            this.applyCode = in.readString();
            this.applyDate = in.readString();
            this.application = in.readParcelable(JsSignApplication.class.getClassLoader());
            this.customerInfo = in.readParcelable(JsSignCustomerInfo.class.getClassLoader());
        }

        /**
         * Used when JsSign reads its businessInfo back and by any direct typed read of this class.
         */
        public static final Creator<JsSignBusinessInfo> CREATOR = new Creator<JsSignBusinessInfo>() {
            @Override
            public JsSignBusinessInfo createFromParcel(Parcel source) {return new JsSignBusinessInfo(source);}

            @Override
            public JsSignBusinessInfo[] newArray(int size) {return new JsSignBusinessInfo[size];}
        };
    }


    /**
     * Customer identity and contact details. The document type is held both as a string and as an
     * int, and nothing here keeps the two in step.
     */
    public static class JsSignCustomerInfo implements Parcelable {
        private String certiType;
        private String certiNo;
        private String customerName;
        private String phone;
        private int certiTypeVal;

        public String getCertiType() {
            return certiType;
        }

        public void setCertiType(String certiType) {
            this.certiType = certiType;
        }

        public String getCertiNo() {
            return certiNo;
        }

        public void setCertiNo(String certiNo) {
            this.certiNo = certiNo;
        }

        public String getCustomerName() {
            return customerName;
        }

        public void setCustomerName(String customerName) {
            this.customerName = customerName;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public int getCertiTypeVal() {
            return certiTypeVal;
        }

        public void setCertiTypeVal(int certiTypeVal) {
            this.certiTypeVal = certiTypeVal;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.certiType);
            dest.writeString(this.certiNo);
            dest.writeString(this.customerName);
            dest.writeString(this.phone);
            // The int goes last, after the four strings, and readInt in the Parcel constructor
            // relies on that position.
            dest.writeInt(this.certiTypeVal);
        }

        public JsSignCustomerInfo() {
        }

        /**
         * Reads certiType, certiNo, customerName and phone as strings, then certiTypeVal as an
         * int, matching the write order.
         */
        protected JsSignCustomerInfo(Parcel in) {
            this.certiType = in.readString();
            this.certiNo = in.readString();
            this.customerName = in.readString();
            this.phone = in.readString();
            this.certiTypeVal = in.readInt();
        }

        /**
         * Lets readParcelable rebuild a customer record inside JsSignBusinessInfo.
         */
        public static final Creator<JsSignCustomerInfo> CREATOR = new Creator<JsSignCustomerInfo>() {
            @Override
            public JsSignCustomerInfo createFromParcel(Parcel source) {return new JsSignCustomerInfo(source);}

            @Override
            public JsSignCustomerInfo[] newArray(int size) {return new JsSignCustomerInfo[size];}
        };
    }

    /**
     * Application record for a policy: order code, customer type, address, phone, zip code and
     * three markers for whether each kind of report exists, all held as strings.
     */
    public static class JsSignApplication implements Parcelable {
        private String policyCode;        //订单,电子投保单编号
        private String csType;            //客户类型
        private String addressDistrict;   //居住地址
        private String phoneNo;           //客户电话
        private String zipCode;           //邮编
        private String yearPaper;         //有无年检报告
        private String payPaper;          //有无交纳报告
        private String invalidPaper;      //有无失信报告

        public String getPolicyCode() {
            return policyCode;
        }

        public void setPolicyCode(String policyCode) {
            this.policyCode = policyCode;
        }

        public String getCsType() {
            return csType;
        }

        public void setCsType(String csType) {
            this.csType = csType;
        }

        public String getPhoneNo() {
            return phoneNo;
        }

        public void setPhoneNo(String phoneNo) {
            this.phoneNo = phoneNo;
        }

        public String getAddressDistrict() {
            return addressDistrict;
        }

        public void setAddressDistrict(String addressDistrict) {
            this.addressDistrict = addressDistrict;
        }

        public String getZipCode() {
            return zipCode;
        }

        public void setZipCode(String zipCode) {
            this.zipCode = zipCode;
        }

        public String getYearPaper() {
            return yearPaper;
        }

        public void setYearPaper(String yearPaper) {
            this.yearPaper = yearPaper;
        }

        public String getPayPaper() {
            return payPaper;
        }

        public void setPayPaper(String payPaper) {
            this.payPaper = payPaper;
        }

        public String getInvalidPaper() {
            return invalidPaper;
        }

        public void setInvalidPaper(String invalidPaper) {
            this.invalidPaper = invalidPaper;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order differs from the declaration order: phoneNo goes before
            // addressDistrict. The Parcel constructor reads in this same order, so any change to
            // the list must be made in both places.
            dest.writeString(this.policyCode);
            dest.writeString(this.csType);
            dest.writeString(this.phoneNo);
            dest.writeString(this.addressDistrict);
            dest.writeString(this.zipCode);
            dest.writeString(this.yearPaper);
            dest.writeString(this.payPaper);
            dest.writeString(this.invalidPaper);
        }

        public JsSignApplication() {
        }

        /**
         * Reads eight strings in write order. One missed or swapped read would shift every later
         * value into the wrong field, for example putting the address into phoneNo.
         */
        protected JsSignApplication(Parcel in) {
            this.policyCode = in.readString();
            this.csType = in.readString();
            this.phoneNo = in.readString();
            this.addressDistrict = in.readString();
            this.zipCode = in.readString();
            this.yearPaper = in.readString();
            this.payPaper = in.readString();
            this.invalidPaper = in.readString();
        }

        /**
         * Lets readParcelable rebuild the application record inside JsSignBusinessInfo.
         */
        public static final Creator<JsSignApplication> CREATOR = new Creator<JsSignApplication>() {
            @Override
            public JsSignApplication createFromParcel(Parcel source) {return new JsSignApplication(source);}

            @Override
            public JsSignApplication[] newArray(int size) {return new JsSignApplication[size];}
        };
    }


}
