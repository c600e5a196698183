/*
 * Models a province with its code and its list of cities for an address picker. getPickerViewText
 * supplies the name the picker shows, and the Parcelable methods let the whole tree, cities
 * included, move between components.
 */
package com.app.base.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.ArrayList;

/**
 * 省份数据
 */

public class ProvinceInfo implements Parcelable, IPickerViewData {

    private String name;
    private String code;
    private ArrayList<CityInfo> children;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public ArrayList<CityInfo> getChildren() {
        return children;
    }

    public void setChildren(ArrayList<CityInfo> children) {
        this.children = children;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.code);
        // Each city is written by its own writeToParcel, so CityInfo must stay Parcelable and its
        // reads must match its writes.
        dest.writeTypedList(this.children);
    }

    public ProvinceInfo() {
    }

    protected ProvinceInfo(Parcel in) {
        this.name = in.readString();
        this.code = in.readString();
        // Rebuilds the city list through CityInfo.CREATOR, and yields null if the list was null
        // when written.
        this.children = in.createTypedArrayList(CityInfo.CREATOR);
    }

    @Override
    public String getPickerViewText() {
        // The picker shows whatever this returns for the row; a null name is returned unchanged.
        return name;
    }

    public static final Creator<ProvinceInfo> CREATOR = new Creator<ProvinceInfo>() {
        @Override
        public ProvinceInfo createFromParcel(Parcel source) {
            return new ProvinceInfo(source);
        }

        @Override
        public ProvinceInfo[] newArray(int size) {
            return new ProvinceInfo[size];
        }
    };
}
