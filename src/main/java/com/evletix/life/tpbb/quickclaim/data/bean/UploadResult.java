/*
 * Carries the numeric id of an upload result and makes it Parcelable so it can pass between
 * Android components. Serialization is a single int: writeToParcel writes id and the Parcel
 * constructor reads it back, so any field added later must be written and read in the same order.
 */
package com.evletix.life.tpbb.quickclaim.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @desc 上传结果实体类
 */
public class UploadResult implements Parcelable {

    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
    }

    protected UploadResult(Parcel in) {
        this.id = in.readInt();
    }

    public static final Creator<UploadResult> CREATOR = new Creator<UploadResult>() {
        @Override
        public UploadResult createFromParcel(Parcel source) {
            return new UploadResult(source);
        }

        @Override
        public UploadResult[] newArray(int size) {
            return new UploadResult[size];
        }
    };
}
