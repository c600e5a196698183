/*
 * Holds a list of share path entries together with a next link id string, made Parcelable so both
 * can be passed between components.
 */
package com.app.base.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 分享链接信息
 */
public class ShareLinkInfo implements Parcelable {

    private String nextLinkId;
    private List<SharePathInfo> shareLinkInfo;

    public String getNextLinkId() {
        return nextLinkId;
    }

    public void setNextLinkId(String nextLinkId) {
        this.nextLinkId = nextLinkId;
    }

    public List<SharePathInfo> getShareLinkInfo() {
        return shareLinkInfo;
    }

    public void setShareLinkInfo(List<SharePathInfo> shareLinkInfo) {
        this.shareLinkInfo = shareLinkInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.nextLinkId);
        // The list is written as a count followed by each SharePathInfo's own parcel data; a null
        // list is read back as null.
        dest.writeTypedList(this.shareLinkInfo);
    }

    public ShareLinkInfo() {
    }

    protected ShareLinkInfo(Parcel in) {
        this.nextLinkId = in.readString();
        // Relies on SharePathInfo.CREATOR to rebuild each entry, so that type must stay
        // Parcelable.
        this.shareLinkInfo = in.createTypedArrayList(SharePathInfo.CREATOR);
    }

    public static final Creator<ShareLinkInfo> CREATOR = new Creator<ShareLinkInfo>() {
        @Override
        public ShareLinkInfo createFromParcel(Parcel source) {
            return new ShareLinkInfo(source);
        }

        @Override
        public ShareLinkInfo[] newArray(int size) {
            return new ShareLinkInfo[size];
        }
    };
}
