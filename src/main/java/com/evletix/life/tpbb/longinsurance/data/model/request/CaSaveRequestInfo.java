/*
 * Carries an order id plus a signature payload, modelled by the nested CaSaveInfo, as a Parcelable
 * request. The outer class writes the parent's data and then the nested object. CaSaveInfo writes
 * its six strings in declared order and reads them back the same way. Callers build the nested
 * object empty, keeping its defaults for the business-data flag and the image type. They set the
 * signature data, the image, the numbers and the template through setters before attaching it.
 */
package com.evletix.life.tpbb.longinsurance.data.model.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.evletix.life.tpbb.longinsurance.data.model.BaseOrderDto;

public class CaSaveRequestInfo extends BaseOrderDto {

    private CaSaveInfo caRequestDTO;

    public CaSaveRequestInfo(String orderId) {
        super(orderId);
    }

    public CaSaveRequestInfo(String orderId, CaSaveInfo caRequestDTO) {
        super(orderId);
        this.caRequestDTO = caRequestDTO;
    }

    public CaSaveInfo getCaRequestDTO() {
        return caRequestDTO;
    }

    public void setCaRequestDTO(CaSaveInfo caRequestDTO) {
        this.caRequestDTO = caRequestDTO;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        // A null payload is written as a null marker and read back as null.
        parcel.writeParcelable(this.caRequestDTO, i);
    }

    protected CaSaveRequestInfo(Parcel in) {
        super(in);
        // CaSaveInfo's own loader resolves the class name stored by writeParcelable, which leads
        // to the nested CREATOR below.
        this.caRequestDTO = in.readParcelable(CaSaveInfo.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<CaSaveRequestInfo> CREATOR =
            new Parcelable.Creator<CaSaveRequestInfo>() {
                public CaSaveRequestInfo createFromParcel(Parcel source) {
                    return new CaSaveRequestInfo(source);
                }

                public CaSaveRequestInfo[] newArray(int size) {
                    return new CaSaveRequestInfo[size];
                }
            };

    /**
     * Parcelable holder for one signature submission; all six fields are strings and are written
     * as strings.
     */
    public static class CaSaveInfo implements Parcelable {

        /**
         * These are the two values for hasBusinessData; the field starts at the N value, so a new
         * instance reports no application-form data until it is set to Y.
         */
        public static final String HAS_BUSINESS_DATA_Y = "Y";   //有投保单数据
        public static final String HAS_BUSINESS_DATA_N = "N";   //无投保单数据

        /** 是否有投保单数据 */
        private String hasBusinessData = HAS_BUSINESS_DATA_N;
        /** 签名结果图片类型 */
        private String imageType = "jpg";
        /** Base64编码的签名序列 */
        private String signData;
        /** Base64编码的签名图片 */
        private String signImageBase64;
        /** 签名编号 */
        private String signNo;
        /** 签名模板编号 */
        private String templateNo;

        /**
         * Leaves hasBusinessData at the N constant and imageType at jpg, while the other four
         * fields stay null.
         */
        public CaSaveInfo() {

        }
        public String getHasBusinessData() {
            return hasBusinessData;
        }

        public void setHasBusinessData(String hasBusinessData) {
            this.hasBusinessData = hasBusinessData;
        }

        public String getImageType() {
            return imageType;
        }

        public void setImageType(String imageType) {
            this.imageType = imageType;
        }

        public String getSignData() {
            return signData;
        }

        public void setSignData(String signData) {
            this.signData = signData;
        }

        public String getSignImageBase64() {
            return signImageBase64;
        }

        public void setSignImageBase64(String signImageBase64) {
            this.signImageBase64 = signImageBase64;
        }

        public String getSignNo() {
            return signNo;
        }

        public void setSignNo(String signNo) {
            this.signNo = signNo;
        }

        public String getTemplateNo() {
            return templateNo;
        }

        public void setTemplateNo(String templateNo) {
            this.templateNo = templateNo;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            // The six writes follow field declaration order, and the Parcel constructor repeats
            // that order.
            parcel.writeString(this.hasBusinessData);
            parcel.writeString(this.imageType);
            parcel.writeString(this.signData);
            parcel.writeString(this.signImageBase64);
            parcel.writeString(this.signNo);
            parcel.writeString(this.templateNo);
        }

        /**
         * Field initializers run before this body, but every read replaces them, so a parceled
         * null hasBusinessData or imageType comes back as null rather than the defaults.
         */
        protected CaSaveInfo(Parcel in) {
            this.hasBusinessData = in.readString();
            this.imageType = in.readString();
            this.signData = in.readString();
            this.signImageBase64 = in.readString();
            this.signNo = in.readString();
            this.templateNo = in.readString();
        }

        /**
         * The outer class reaches this creator through readParcelable; it rebuilds instances using
         * the protected Parcel constructor.
         */
        public static final Creator<CaSaveInfo> CREATOR = new Creator<CaSaveInfo>() {
            @Override
            public CaSaveInfo createFromParcel(Parcel source) {
                return new CaSaveInfo(source);
            }

            @Override
            public CaSaveInfo[] newArray(int size) {
                return new CaSaveInfo[size];
            }
        };
    }
}
