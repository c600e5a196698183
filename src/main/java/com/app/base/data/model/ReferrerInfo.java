/*
 * Stores a referrer's real name and offline agent code, built either empty or with both values at
 * once, and made Parcelable for passing between components.
 */
package com.app.base.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 推荐人信息
 */
public class ReferrerInfo implements Parcelable {

    private String realName;
    private String agentOfflineCode;

    public ReferrerInfo() {
    }

    /**
     * Stores both values as given, without checks, so either may be null.
     */
    public ReferrerInfo(String realName, String agentOfflineCode) {
        this.realName = realName;
        this.agentOfflineCode = agentOfflineCode;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getAgentOfflineCode() {
        return agentOfflineCode;
    }

    public void setAgentOfflineCode(String agentOfflineCode) {
        this.agentOfflineCode = agentOfflineCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The two strings must be read back in this order. Swapping them would exchange the name
        // and the code without any error.
        dest.writeString(this.realName);
        dest.writeString(this.agentOfflineCode);
    }

    protected ReferrerInfo(Parcel in) {
        this.realName = in.readString();
        this.agentOfflineCode = in.readString();
    }

    /**
     * Rebuilds instances from a parcel through the protected constructor.
     */
    public static final Creator<ReferrerInfo> CREATOR = new Creator<ReferrerInfo>() {
        @Override
        public ReferrerInfo createFromParcel(Parcel source) {
            return new ReferrerInfo(source);
        }

        @Override
        public ReferrerInfo[] newArray(int size) {
            return new ReferrerInfo[size];
        }
    };
}
