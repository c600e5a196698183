/*
 * Carries a full occupation list response: a version number and a list of top-level OccupationInfo
 * nodes, each of which can hold nested children. Both parts go through a Parcel, the int first and
 * then the typed list.
 */
package com.app.base.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 查询所有职业类别返回数据
 */

public class OccupationAllResponse implements Parcelable {

    /**
     * 职业列表版本号
     */
    private int version;

    /**
     * 职业列表
     */
    private ArrayList<OccupationInfo> occupations;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public ArrayList<OccupationInfo> getOccupations() {
        return occupations;
    }

    public void setOccupations(ArrayList<OccupationInfo> occupations) {
        this.occupations = occupations;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(version);
        // writeTypedList writes each element with its own writeToParcel, and a null list as a null
        // marker, which createTypedArrayList turns back into null.
        dest.writeTypedList(occupations);
    }

    public OccupationAllResponse() {
    }

    protected OccupationAllResponse(Parcel in) {
        version = in.readInt();
        // Each element is rebuilt with OccupationInfo.CREATOR, which also rebuilds that element's
        // children.
        occupations = in.createTypedArrayList(OccupationInfo.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<OccupationAllResponse> CREATOR = new Creator<OccupationAllResponse>() {
        @Override
        public OccupationAllResponse createFromParcel(Parcel in) {
            return new OccupationAllResponse(in);
        }

        @Override
        public OccupationAllResponse[] newArray(int size) {
            return new OccupationAllResponse[size];
        }
    };
}
