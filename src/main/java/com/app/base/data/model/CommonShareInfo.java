/*
 * Holds the title, text, link and icon address for a share and passes them between components as a
 * Parcelable. The four strings are written and read in the same order, and that order is the
 * entire parcel format. A new field must go at the same place in both methods. The share-type
 * constants are not written to the parcel.
 */
package com.app.base.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CommonShareInfo implements Parcelable {
    /**
     * 网页分享
     */
    public static final int SHARE_TYPE_WEB = 1;
    /**
     * 分享图片
     */
    public static final int SHARE_TYPE_IMAGE = 2;

    private String shareTitle;
    private String shareInfo;
    private String shareUrl;
    private String iconUrl;

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareInfo() {
        return shareInfo;
    }

    public void setShareInfo(String shareInfo) {
        this.shareInfo = shareInfo;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public CommonShareInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, so unset fields survive the round trip as null.
        dest.writeString(this.shareTitle);
        dest.writeString(this.shareInfo);
        dest.writeString(this.shareUrl);
        dest.writeString(this.iconUrl);
    }

    /**
     * Reads the strings in exactly the order writeToParcel wrote them.
     */
    protected CommonShareInfo(Parcel in) {
        this.shareTitle = in.readString();
        this.shareInfo = in.readString();
        this.shareUrl = in.readString();
        this.iconUrl = in.readString();
    }

    public static final Parcelable.Creator<CommonShareInfo> CREATOR = new Parcelable.Creator<CommonShareInfo>() {
        @Override
        public CommonShareInfo createFromParcel(Parcel source) {
            return new CommonShareInfo(source);
        }

        @Override
        public CommonShareInfo[] newArray(int size) {
            return new CommonShareInfo[size];
        }
    };
}
