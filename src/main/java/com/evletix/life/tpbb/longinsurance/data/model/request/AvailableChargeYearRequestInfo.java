/*
 * Carries an order id together with a product configuration as a Parcelable request, so the pair
 * can be passed between Android components. Writing goes parent first, then the configuration, and
 * the Parcel constructor reads in that same order. CREATOR is the entry point the framework uses
 * to rebuild an instance.
 */
package com.evletix.life.tpbb.longinsurance.data.model.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.evletix.life.tpbb.longinsurance.data.model.BaseInsuredProductConfig;
import com.evletix.life.tpbb.longinsurance.data.model.BaseOrderDto;

public class AvailableChargeYearRequestInfo extends BaseOrderDto {

    private BaseInsuredProductConfig productConfigDTO;

    public AvailableChargeYearRequestInfo(String orderId, BaseInsuredProductConfig productConfigDTO) {
        super(orderId);
        this.productConfigDTO = productConfigDTO;
    }

    public BaseInsuredProductConfig getProductConfigDTO() {
        return productConfigDTO;
    }

    public void setProductConfigDTO(BaseInsuredProductConfig productConfigDTO) {
        this.productConfigDTO = productConfigDTO;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        // A null configuration is written as a null marker and comes back as null.
        parcel.writeParcelable(this.productConfigDTO, i);
    }

    protected AvailableChargeYearRequestInfo(Parcel in) {
        super(in);
        // The configuration class's loader lets the framework find the creator for the concrete
        // type that writeParcelable recorded.
        this.productConfigDTO = in.readParcelable(BaseInsuredProductConfig.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<AvailableChargeYearRequestInfo> CREATOR =
            new Parcelable.Creator<AvailableChargeYearRequestInfo>() {
                public AvailableChargeYearRequestInfo createFromParcel(Parcel source) {
                    return new AvailableChargeYearRequestInfo(source);
                }

                public AvailableChargeYearRequestInfo[] newArray(int size) {
                    return new AvailableChargeYearRequestInfo[size];
                }
            };
}
