/*
 * Request body that holds an order number and an optional product configuration made of a code and
 * a numeric product id. The outer object writes the base order fields, then the configuration as a
 * nested Parcelable. The configuration in turn writes its code string and then its long id. Each
 * Parcel constructor reads fields in exactly the order they were written, so reordering one side
 * breaks the other.
 */
package com.evletix.life.tpbb.longinsurance.data.model.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.evletix.life.tpbb.longinsurance.data.model.BaseOrderDto;

/**
 * @Description: 产品配置请求信息类
 */
public class ProductConfigRequestInfo extends BaseOrderDto {
    private ProductConfig productConfigDTO; //产品配置信息

    /**
     * Leaves productConfigDTO null, which is parcelled as a null marker and read back as null.
     */
    public ProductConfigRequestInfo(String orderNo) {
        super(orderNo);
    }

    public ProductConfigRequestInfo(String orderNo, ProductConfig productConfigDTO) {
        super(orderNo);
        this.productConfigDTO = productConfigDTO;
    }

    public ProductConfig getProductConfigDTO() {
        return productConfigDTO;
    }

    public void setProductConfigDTO(ProductConfig productConfigDTO) {
        this.productConfigDTO = productConfigDTO;
    }


    /**
     * Nested configuration whose parcel form is one string followed by one long.
     */
    public static class ProductConfig implements Parcelable {
        private String code;
        /**
         * Stays 0 when the object is built with the no-arg constructor.
         */
        private long productId;

        public ProductConfig(String code, long productId) {
            this.code = code;
            this.productId = productId;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public long getProductId() {
            return productId;
        }

        public void setProductId(long productId) {
            this.productId = productId;
        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Code comes first, then the id. The Parcel constructor below must read a string and
            // then a long in this order.
            dest.writeString(this.code);
            dest.writeLong(this.productId);
        }

        public ProductConfig() {
        }

        protected ProductConfig(Parcel in) {
            this.code = in.readString();
            this.productId = in.readLong();
        }

        public static final Creator<ProductConfig> CREATOR = new Creator<ProductConfig>() {
            @Override
            public ProductConfig createFromParcel(Parcel source) {
                return new ProductConfig(source);
            }

            @Override
            public ProductConfig[] newArray(int size) {
                return new ProductConfig[size];
            }
        };
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The nested configuration is written after the base fields, matching the read order in
        // the Parcel constructor.
        dest.writeParcelable(this.productConfigDTO, flags);
    }

    public ProductConfigRequestInfo() {
    }

    protected ProductConfigRequestInfo(Parcel in) {
        super(in);
        // Rebuilds the configuration with its own class loader, matching the writeParcelable call
        // above; a stored null gives back null.
        this.productConfigDTO = in.readParcelable(ProductConfig.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ProductConfigRequestInfo> CREATOR = new Creator<ProductConfigRequestInfo>() {
        @Override
        public ProductConfigRequestInfo createFromParcel(Parcel source) {
            return new ProductConfigRequestInfo(source);
        }

        @Override
        public ProductConfigRequestInfo[] newArray(int size) {
            return new ProductConfigRequestInfo[size];
        }
    };
}
