/*
 * A city's name, code and district list. A picker shows it by name, and GsonParcelable parcels it
 * as one JSON string, so its districts travel inside that same string.
 */
package com.app.base.data.model;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.ArrayList;

/**
 * 城市数据, with its districts.
 */
public class CityInfo extends GsonParcelable implements IPickerViewData {
    private String name, code;
    private ArrayList<AreaInfo> children;

    /**
     * Public no-arg constructor, which Gson uses when it rebuilds a CityInfo.
     */
    public CityInfo() {
    }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public ArrayList<AreaInfo> getChildren() { return children; }

    @Override
    public String getPickerViewText() {
        return name;
    }

    /**
     * Required by Parcelable; rebuilds a CityInfo from the JSON string that writeToParcel wrote.
     */
    public static final Creator<CityInfo> CREATOR = creator(CityInfo.class);
}
