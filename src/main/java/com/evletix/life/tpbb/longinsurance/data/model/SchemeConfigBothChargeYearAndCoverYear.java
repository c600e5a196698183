/*
 * Pairs one cover-year value and its type with the list of charge-year options allowed under it,
 * and moves that group between components as a Parcelable. The two ints are written before the
 * typed list and read back in the same order. Each list item is rebuilt through
 * SchemeConfigChargeYear.CREATOR, and equals compares all three fields.
 */
package com.evletix.life.tpbb.longinsurance.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.app.base.util.BitmapHelper;

import java.util.ArrayList;

public class SchemeConfigBothChargeYearAndCoverYear implements Parcelable {

    //保障年期
    private int coverYear;

    //保障年期类型
    private int coverYearType;

    //可选的缴费年期
    private ArrayList<SchemeConfigChargeYear> availableChargeYearAndCoverage;

    public int getCoverYear() {
        return coverYear;
    }

    public void setCoverYear(int coverYear) {
        this.coverYear = coverYear;
    }

    public int getCoverYearType() {
        return coverYearType;
    }

    public void setCoverYearType(int coverYearType) {
        this.coverYearType = coverYearType;
    }

    public ArrayList<SchemeConfigChargeYear> getAvailableChargeYearAndCoverage() {
        return availableChargeYearAndCoverage;
    }

    public void setAvailableChargeYearAndCoverage(ArrayList<SchemeConfigChargeYear> availableChargeYearAndCoverage) {
        this.availableChargeYearAndCoverage = availableChargeYearAndCoverage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.coverYear);
        dest.writeInt(this.coverYearType);
        // The list is written element by element through each SchemeConfigChargeYear's own
        // writeToParcel. A null list is written as a marker and read back as null by
        // createTypedArrayList.
        dest.writeTypedList(this.availableChargeYearAndCoverage);
    }

    public SchemeConfigBothChargeYearAndCoverYear() {
    }

    protected SchemeConfigBothChargeYearAndCoverYear(Parcel in) {
        this.coverYear = in.readInt();
        this.coverYearType = in.readInt();
        this.availableChargeYearAndCoverage = in.createTypedArrayList(SchemeConfigChargeYear.CREATOR);
    }

    public static final Creator<SchemeConfigBothChargeYearAndCoverYear> CREATOR = new Creator<SchemeConfigBothChargeYearAndCoverYear>() {
        @Override
        public SchemeConfigBothChargeYearAndCoverYear createFromParcel(Parcel source) {
            return new SchemeConfigBothChargeYearAndCoverYear(source);
        }

        @Override
        public SchemeConfigBothChargeYearAndCoverYear[] newArray(int size) {
            return new SchemeConfigBothChargeYearAndCoverYear[size];
        }
    };

    @Override
    public boolean equals(Object obj) {
        // A null argument or an object of another type makes the two unequal before any field is
        // read.
        if (obj == null || !(obj instanceof SchemeConfigBothChargeYearAndCoverYear)) {
            return false;
        }
        SchemeConfigBothChargeYearAndCoverYear model = (SchemeConfigBothChargeYearAndCoverYear) obj;
        // Equal only when cover year and cover-year type both match and BitmapHelper.isListEquals
        // accepts the two charge-year lists; the list comparison itself is left entirely to that
        // helper.
        return model.getCoverYear() == getCoverYear()
                && model.getCoverYearType() == getCoverYearType()
                && BitmapHelper.isListEquals(model.getAvailableChargeYearAndCoverage(), getAvailableChargeYearAndCoverage());
    }
}
