/*
 * Carries an array of datum ids, a list of image ids and a copy flag through an Android Parcel,
 * with plain getters and setters that store and return the values as given. The Parcel order is
 * datumIds, then the flag, then the list, on both sides.
 */
package com.evletix.life.tpbb.quickclaim.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PhotosConfirmInfo implements Parcelable {

    private int[] datumIds;
    private List<Integer> imageIds;
    /**
     * Written as a single byte, 1 for true and 0 for false, and read back as true for any nonzero
     * byte.
     */
    private boolean isCopy = false;

    public PhotosConfirmInfo() {

    }

    /**
     * Reads back datumIds, isCopy and then imageIds, in the order writeToParcel writes them.
     */
    protected PhotosConfirmInfo(Parcel in) {
        this.datumIds = in.createIntArray();
        this.isCopy = in.readByte() != 0;
        // readArrayList returns an ArrayList holding the Integer values that writeList stored, or
        // null when null was written.
        this.imageIds = in.readArrayList(Integer.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeIntArray(this.datumIds);
        dest.writeByte((byte) (this.isCopy ? 1 : 0));
        dest.writeList(this.imageIds);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PhotosConfirmInfo> CREATOR = new Creator<PhotosConfirmInfo>() {
        @Override
        public PhotosConfirmInfo createFromParcel(Parcel source) {
            return new PhotosConfirmInfo(source);
        }

        @Override
        public PhotosConfirmInfo[] newArray(int size) {
            return new PhotosConfirmInfo[size];
        }
    };

    public int[] getDatumIds() {
        return datumIds;
    }

    public void setDatumIds(int[] datumIds) {
        this.datumIds = datumIds;
    }

    /**
     * Returns the stored list itself, so a caller's edits change this object.
     */
    public List<Integer> getImageIds() {
        return imageIds;
    }

    public void setImageIds(List<Integer> imageIds) {
        this.imageIds = imageIds;
    }

    public boolean isCopy() {
        return isCopy;
    }

    public void setCopy(boolean copy) {
        isCopy = copy;
    }
}
