/*
 * Carries a hospital code, its display name and the city it belongs to between Android components
 * as a Parcelable. The two strings are flattened first and the nested CityInfo last, and the
 * Parcel constructor reads them back in that order. It defines no equals or hashCode, so two
 * instances with the same code are still distinct objects.
 */
package com.evletix.life.tpbb.quickclaim.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.app.base.data.model.CityInfo;

public class HospitalInfo implements Parcelable {
    private String hospitalCode;
    private String hospitalName;
    private CityInfo cityInfo;

    public String getHospitalCode() {
        return hospitalCode;
    }

    public void setHospitalCode(String hospitalCode) {
        this.hospitalCode = hospitalCode;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public CityInfo getCityInfo() {
        return cityInfo;
    }

    public void setCityInfo(CityInfo cityInfo) {
        this.cityInfo = cityInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.hospitalCode);
        dest.writeString(this.hospitalName);
        // writeParcelable also records the class name of the city object, and writes a null marker
        // when cityInfo is null, so a hospital without a city unparcels with cityInfo null.
        dest.writeParcelable(this.cityInfo, flags);
    }

    public HospitalInfo() {
    }

    protected HospitalInfo(Parcel in) {
        this.hospitalCode = in.readString();
        this.hospitalName = in.readString();
        // The CityInfo class loader lets Parcel find the class named in the stream; this read must
        // come after both strings to mirror writeToParcel.
        this.cityInfo = in.readParcelable(CityInfo.class.getClassLoader());
    }

    public static final Parcelable.Creator<HospitalInfo> CREATOR = new Parcelable.Creator<HospitalInfo>() {
        @Override
        public HospitalInfo createFromParcel(Parcel source) {
            return new HospitalInfo(source);
        }

        @Override
        public HospitalInfo[] newArray(int size) {
            return new HospitalInfo[size];
        }
    };
}
