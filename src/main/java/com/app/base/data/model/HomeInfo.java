/*
 * Holds the home screen's banner and notice lists and carries them across Android Parcel
 * boundaries. writeToParcel writes the lists in a fixed order, and the Parcel constructor, which
 * CREATOR calls, reads them back in that same order. A null list survives the trip as null rather
 * than becoming empty.
 */
package com.app.base.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class HomeInfo implements Parcelable {

    private ArrayList<HomeBannerInfo> banners;
    private ArrayList<HomeNoticeInfo> notices;

    public ArrayList<HomeBannerInfo> getBanners() {
        return banners;
    }

    public void setBanners(ArrayList<HomeBannerInfo> banners) {
        this.banners = banners;
    }

    public ArrayList<HomeNoticeInfo> getNotices() {
        return notices;
    }

    public void setNotices(ArrayList<HomeNoticeInfo> notices) {
        this.notices = notices;
    }

    @Override
    public String toString() {
        return "HomeInfo{" +
                "banners=" + banners +
                ", notices=" + notices +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Banners go first and notices second, matching the reads in the Parcel constructor;
        // changing the order on only one side would hand banner data to the notice creator.
        dest.writeTypedList(this.banners);
        dest.writeTypedList(this.notices);
    }

    public HomeInfo() {
    }

    protected HomeInfo(Parcel in) {
        this.banners = in.createTypedArrayList(HomeBannerInfo.CREATOR);
        this.notices = in.createTypedArrayList(HomeNoticeInfo.CREATOR);
    }

    public static final Creator<HomeInfo> CREATOR = new Creator<HomeInfo>() {
        @Override
        public HomeInfo createFromParcel(Parcel source) {
            return new HomeInfo(source);
        }

        @Override
        public HomeInfo[] newArray(int size) {
            return new HomeInfo[size];
        }
    };
}
