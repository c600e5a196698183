/*
 * Request body for a product plan: an order number, a product code and a main product record.
 * These pass through a Parcel as the base fields, then the code string, then the main product as a
 * nested Parcelable. The Parcel constructor reads the same three parts in the same order.
 */
package com.evletix.life.tpbb.longinsurance.data.model.request;

import android.os.Parcel;

import com.evletix.life.tpbb.longinsurance.data.model.BaseOrderDto;
import com.evletix.life.tpbb.longinsurance.data.model.InsuranceBaseProductInfo;

/**
 * @Description: 产品组合配置请求信息类
 */
public class ProductPlanConfigRequestInfo extends BaseOrderDto {
    private String code; //产品编码
    /**
     * InsuranceBaseProductInfo defines its own parcel form; a null value round-trips as null.
     */
    private InsuranceBaseProductInfo mainProduct; //主险信息

    public ProductPlanConfigRequestInfo(String orderNo, String code, InsuranceBaseProductInfo mainProduct) {
        super(orderNo);
        this.code = code;
        this.mainProduct = mainProduct;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public InsuranceBaseProductInfo getMainProduct() {
        return mainProduct;
    }

    public void setMainProduct(InsuranceBaseProductInfo mainProduct) {
        this.mainProduct = mainProduct;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The code must come before mainProduct because the Parcel constructor reads the string
        // before the nested object.
        dest.writeString(this.code);
        dest.writeParcelable(this.mainProduct, flags);
    }

    public ProductPlanConfigRequestInfo() {
    }

    protected ProductPlanConfigRequestInfo(Parcel in) {
        super(in);
        this.code = in.readString();
        // The main product's class loader resolves the class name that writeParcelable stored.
        this.mainProduct = in.readParcelable(InsuranceBaseProductInfo.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ProductPlanConfigRequestInfo> CREATOR = new Creator<ProductPlanConfigRequestInfo>() {
        @Override
        public ProductPlanConfigRequestInfo createFromParcel(Parcel source) {
            return new ProductPlanConfigRequestInfo(source);
        }

        @Override
        public ProductPlanConfigRequestInfo[] newArray(int size) {
            return new ProductPlanConfigRequestInfo[size];
        }
    };
}
