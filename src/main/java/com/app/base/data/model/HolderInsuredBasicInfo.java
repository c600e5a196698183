/*
 * Extends InsuredBasicInfo with one flag and appends it to the parent's parcel format. The
 * parent's fields are written and read first through super, and the flag follows as a single byte.
 * Both sides must keep that order.
 */
package com.app.base.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public class HolderInsuredBasicInfo extends InsuredBasicInfo {
    /**
     * 为false时验证同一人相似度；为true时忽略相似度
     */
    private boolean ignoreSimilarity;

    public boolean isIgnoreSimilarity() {
        return ignoreSimilarity;
    }

    public void setIgnoreSimilarity(boolean ignoreSimilarity) {
        this.ignoreSimilarity = ignoreSimilarity;
    }

    public HolderInsuredBasicInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The boolean is stored as byte 1 or 0; on reading, any nonzero byte counts as true.
        dest.writeByte(this.ignoreSimilarity ? (byte) 1 : (byte) 0);
    }

    protected HolderInsuredBasicInfo(Parcel in) {
        super(in);
        this.ignoreSimilarity = in.readByte() != 0;
    }

    /**
     * Its own CREATOR lets unparcelling build this subclass and read the trailing flag byte.
     */
    public static final Parcelable.Creator<HolderInsuredBasicInfo> CREATOR = new Parcelable.Creator<HolderInsuredBasicInfo>() {
        @Override
        public HolderInsuredBasicInfo createFromParcel(Parcel source) {
            return new HolderInsuredBasicInfo(source);
        }

        @Override
        public HolderInsuredBasicInfo[] newArray(int size) {
            return new HolderInsuredBasicInfo[size];
        }
    };
}
