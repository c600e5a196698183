/*
 * Represents one node of the occupation category tree: a code, a name and a list of child nodes of
 * the same type, with the code and name exposed through IOccupation. Parcelling is recursive.
 * writeTypedList writes each child with its own writeToParcel, and the constructor rebuilds the
 * children with this class's CREATOR, so a whole subtree makes the round trip in one call.
 */
package com.app.base.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 所有职业类别查询
 */

public class OccupationInfo implements Parcelable ,IOccupation{
    /**
     * 职业类别代码
     */
    private String occupationCode;

    /**
     * 职业类别名称
     */
    private String occupationName;

    /**
     * 该类别职业列表
     */
    private ArrayList<OccupationInfo> children;

    @Override
    public String getOccupationCode() {
        return occupationCode;
    }

    public void setOccupationCode(String occupationCode) {
        this.occupationCode = occupationCode;
    }

    @Override
    public String getOccupationName() {
        return occupationName;
    }

    public void setOccupationName(String occupationName) {
        this.occupationName = occupationName;
    }

    public ArrayList<OccupationInfo> getChildren() {
        return children;
    }

    public void setChildren(ArrayList<OccupationInfo> children) {
        this.children = children;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(occupationCode);
        dest.writeString(occupationName);
        dest.writeTypedList(children);
    }

    public OccupationInfo() {
    }

    protected OccupationInfo(Parcel in) {
        occupationCode = in.readString();
        occupationName = in.readString();
        // A node written with a null children list comes back with null rather than an empty list,
        // because the list is written as a null marker.
        children = in.createTypedArrayList(OccupationInfo.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<OccupationInfo> CREATOR = new Creator<OccupationInfo>() {
        @Override
        public OccupationInfo createFromParcel(Parcel in) {
            return new OccupationInfo(in);
        }

        @Override
        public OccupationInfo[] newArray(int size) {
            return new OccupationInfo[size];
        }
    };
}
