/*
 * Records what the user confirmed for one photo slot: the datum ids it covers, whether a copy is
 * supplied, and the ids of the chosen images. The three fields are parcelled in a fixed order that
 * writeToParcel and the Parcel constructor share.
 */
package com.evletix.life.tpbb.quickclaim.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 照片确认
 */
public class PhotosConfirmInfo implements Parcelable {
    /**
     * 名词id
     */
    private int[] datumIds;

    /**
     * 是否有复印件
     */
    private boolean isCopy=false;
    /**
     * Parcelled with writeList, which tags each element with its type; a null list reads back as
     * null.
     */
    private List<Integer> imageIds;


    public PhotosConfirmInfo(){

    }

    /**
     * Reads the datum ids, the copy flag, then the image ids, matching writeToParcel. Any nonzero byte reads as true.
     */
    protected PhotosConfirmInfo(Parcel in) {
        this.datumIds = in.createIntArray();
        this.isCopy = in.readByte() != 0;
        // readArrayList returns a raw ArrayList, which is assigned to List<Integer> with no check
        // on the elements.
        this.imageIds = in.readArrayList(Integer.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order ids, copy flag, image ids must match the Parcel constructor.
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
