/*
 * Parcelable poster data made of a URL and an int type, readable only through getters. The only
 * constructor is the protected Parcel one, so instances come from CREATOR, a subclass, or code
 * that sets fields without a public constructor. url is written before type and must be read back
 * in that same order.
 */
package com.evletix.life.tpbb.quickclaim.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 理赔分享海报: 背景图地址与版式(1..3)
 */
public class ClaimPoster implements Parcelable {

    private String url;
    private int type;

    public String getUrl() {
        return url;
    }

    public int getType() {
        return type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeInt(type);
    }

    protected ClaimPoster(Parcel in) {
        url = in.readString();
        type = in.readInt();
    }

    public static final Creator<ClaimPoster> CREATOR = new Creator<ClaimPoster>() {
        @Override
        public ClaimPoster createFromParcel(Parcel source) {
            return new ClaimPoster(source);
        }

        @Override
        public ClaimPoster[] newArray(int size) {
            return new ClaimPoster[size];
        }
    };
}
