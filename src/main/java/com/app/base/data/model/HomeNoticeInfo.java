/*
 * Wraps one notice string, exposes it through the INotice getter, and makes it Parcelable by
 * writing and reading that single string. The Parcel constructor, used by CREATOR, must read
 * exactly what writeToParcel writes, so adding a field means changing both in the same order.
 */
package com.app.base.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.common.library.ui.widgets.marqueeview.INotice;

public class HomeNoticeInfo implements Parcelable, INotice {

    private String notice;

    /**
     * Null is accepted and round-trips through the Parcel as null.
     */
    public HomeNoticeInfo(String notice) {
        this.notice = notice;
    }

    @Override
    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.notice);
    }

    public HomeNoticeInfo() {
    }

    protected HomeNoticeInfo(Parcel in) {
        this.notice = in.readString();
    }

    public static final Creator<HomeNoticeInfo> CREATOR = new Creator<HomeNoticeInfo>() {
        @Override
        public HomeNoticeInfo createFromParcel(Parcel source) {
            return new HomeNoticeInfo(source);
        }

        @Override
        public HomeNoticeInfo[] newArray(int size) {
            return new HomeNoticeInfo[size];
        }
    };
}
