/*
 * Holds a team count and a list of member statistics, made Parcelable so it can move between
 * components, with each member parcelled through TeamMemberInfo.
 */
package com.app.base.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 团队统计
 */
public class TeamInfo implements Parcelable {

    /**
     * Stored separately from the list, so nothing checks it against the size of statisticUserInfo.
     */
    private int count;
    private List<TeamMemberInfo> statisticUserInfo;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<TeamMemberInfo> getStatisticUserInfo() {
        return statisticUserInfo;
    }

    public void setStatisticUserInfo(List<TeamMemberInfo> statisticUserInfo) {
        this.statisticUserInfo = statisticUserInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // count is written before the list and the Parcel constructor reads them in the same
        // order; a null list comes back null.
        dest.writeInt(this.count);
        dest.writeTypedList(this.statisticUserInfo);
    }

    public TeamInfo() {
    }

    protected TeamInfo(Parcel in) {
        this.count = in.readInt();
        this.statisticUserInfo = in.createTypedArrayList(TeamMemberInfo.CREATOR);
    }

    public static final Creator<TeamInfo> CREATOR = new Creator<TeamInfo>() {
        @Override
        public TeamInfo createFromParcel(Parcel source) {
            return new TeamInfo(source);
        }

        @Override
        public TeamInfo[] newArray(int size) {
            return new TeamInfo[size];
        }
    };
}
