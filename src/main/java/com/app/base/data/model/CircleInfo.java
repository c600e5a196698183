/*
 * Carries a member count and member list between Android components as a Parcelable. writeToParcel
 * and the Parcel constructor must use the same order: connectLength first, then the member list,
 * which is rebuilt through TeamMemberInfo.CREATOR.
 */
package com.app.base.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 圈子成员信息
 */
public class CircleInfo implements Parcelable {
    /**
     * 圈子长度
     */
    private Integer connectLength;
    /**
     * 圈子成员列表
     */
    private List<TeamMemberInfo> teamLinkInfo;

    public Integer getConnectLength() {
        return connectLength;
    }

    public void setConnectLength(Integer connectLength) {
        this.connectLength = connectLength;
    }

    public List<TeamMemberInfo> getTeamLinkInfo() {
        return teamLinkInfo;
    }

    public void setTeamLinkInfo(List<TeamMemberInfo> teamLinkInfo) {
        this.teamLinkInfo = teamLinkInfo;
    }

    public CircleInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue records null as well as a number, so a missing length comes back as null
        // through readValue.
        dest.writeValue(this.connectLength);
        dest.writeTypedList(this.teamLinkInfo);
    }

    protected CircleInfo(Parcel in) {
        this.connectLength = (Integer) in.readValue(Integer.class.getClassLoader());
        // A list written as null comes back as null, not as an empty list.
        this.teamLinkInfo = in.createTypedArrayList(TeamMemberInfo.CREATOR);
    }

    /**
     * Android needs this public static CREATOR to rebuild the object from a Parcel.
     */
    public static final Parcelable.Creator<CircleInfo> CREATOR = new Parcelable.Creator<CircleInfo>() {
        @Override
        public CircleInfo createFromParcel(Parcel source) {
            return new CircleInfo(source);
        }

        @Override
        public CircleInfo[] newArray(int size) {
            return new CircleInfo[size];
        }
    };
}
