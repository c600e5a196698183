/*
 * Identifies a kind of claim document by its array of datum ids, with a name, index and
 * certificate type alongside. A string key built lazily from the ids drives equals and hashCode,
 * so two types with the same ids in the same order are equal regardless of name, index or
 * certiType. setDatumIds clears the cached key, and the Parcel carries the key along with the
 * other fields.
 */
package com.evletix.life.tpbb.quickclaim.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class ImageType implements Parcelable {

    private int[] datumIds;
    private String datumName;
    private int index;
    private String key;
    private int certiType;

    public ImageType() {

    }

    /**
     * Leaves index at 0 and key null until getKey builds it.
     */
    public ImageType(int[] datumIds, String datumName, int certiType) {
        this.datumIds = datumIds;
        this.datumName = datumName;
        this.certiType = certiType;
    }

    protected ImageType(Parcel in) {
        // Index is read first here and written first in writeToParcel, ahead of datumIds; both
        // sides must keep the same order.
        this.index = in.readInt();
        this.datumIds = in.createIntArray();
        this.datumName = in.readString();
        this.key = in.readString();
        this.certiType = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.index);
        dest.writeIntArray(this.datumIds);
        dest.writeString(this.datumName);
        dest.writeString(this.key);
        dest.writeInt(this.certiType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ImageType> CREATOR = new Creator<ImageType>() {
        @Override
        public ImageType createFromParcel(Parcel source) {
            return new ImageType(source);
        }

        @Override
        public ImageType[] newArray(int size) {
            return new ImageType[size];
        }
    };

    public int[] getDatumIds() {
        return datumIds;
    }

    public void setDatumIds(int[] datumIds) {
        this.datumIds = datumIds;
        // Drops the cached key so the next getKey rebuilds it from the new ids; a type already in
        // a HashSet or used as a HashMap key changes hash here and can no longer be found there.
        this.key = null;
    }

    public String getDatumName() {
        return datumName;
    }

    public void setDatumName(String datumName) {
        this.datumName = datumName;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isIdentity() {
        return this.certiType == 1;
    }

    public int getCertiType() {
        return certiType;
    }

    public void setCertiType(int certiType) {
        this.certiType = certiType;
    }

    public String getKey() {
        // Rebuilds whenever the cache is null or empty; null or empty datumIds always give "", so
        // that case rebuilds on every call and all such types are equal to each other.
        if (TextUtils.isEmpty(key)) {
            StringBuilder buffer = new StringBuilder();
            if (datumIds != null) {
                for (int id : datumIds) {
                    // Each id is followed by "*": {3, 5} gives "3*5*" and {5, 3} gives "5*3*", so
                    // order matters, and the separator keeps {1, 23} ("1*23*") apart from {12, 3}
                    // ("12*3*").
                    buffer.append(id).append("*");
                }
            }
            key = buffer.toString();

        }
        return key;
    }

    /**
     * True only when certiType is 1 and datumIds contains 4; null ids give false.
     */
    public boolean includeInsuredId() {
        if (datumIds != null) {
            for (int id : datumIds) {
                if (id == 4 && isIdentity()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True when datumIds contains 23, whatever certiType is; null ids give false.
     */
    public boolean includeApplicantBankAccount() {
        if (datumIds != null) {
            for (int id : datumIds) {
                if (id == 23) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Must agree with equals(), which compares the lazily built key
        return getKey().hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        } else {
            if (obj instanceof ImageType) {
                return ((ImageType) obj).getKey().equals(this.getKey());
            } else {
                // Object.equals with an argument that is not an ImageType compares identity and
                // returns false.
                return super.equals(obj);
            }
        }
    }
}
