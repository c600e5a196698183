/*
 * Request body that pairs an order number with a scheme record. It passes through a Parcel as the
 * base order fields and then the scheme as one nested Parcelable, read back in the same order.
 */
package com.evletix.life.tpbb.longinsurance.data.model.request;

import android.os.Parcel;

import com.evletix.life.tpbb.longinsurance.data.model.BaseOrderDto;
import com.evletix.life.tpbb.longinsurance.data.model.SchemeDto;

/**
 * @Description: 修改方案信息请求信息
 */
public class SchemeDTORequestInfo extends BaseOrderDto {
    private SchemeDto schemeDto; //修改方案信息

    public SchemeDTORequestInfo(String orderNo, SchemeDto schemeDto) {
        super(orderNo);
        this.schemeDto = schemeDto;
    }

    public SchemeDto getSchemeDto() {
        return schemeDto;
    }

    public void setSchemeDto(SchemeDto schemeDto) {
        this.schemeDto = schemeDto;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written after the base fields; a null scheme is stored as a null marker.
        dest.writeParcelable(this.schemeDto, flags);
    }

    public SchemeDTORequestInfo() {
    }

    protected SchemeDTORequestInfo(Parcel in) {
        super(in);
        // SchemeDto's class loader resolves the stored class name; a null marker gives back null.
        this.schemeDto = in.readParcelable(SchemeDto.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SchemeDTORequestInfo> CREATOR = new Creator<SchemeDTORequestInfo>() {
        @Override
        public SchemeDTORequestInfo createFromParcel(Parcel source) {
            return new SchemeDTORequestInfo(source);
        }

        @Override
        public SchemeDTORequestInfo[] newArray(int size) {
            return new SchemeDTORequestInfo[size];
        }
    };
}
