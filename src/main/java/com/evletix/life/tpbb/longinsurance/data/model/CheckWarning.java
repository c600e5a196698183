/*
 * Pairs a warning code with its message and makes the pair Parcelable, so a list of warnings can
 * travel inside CheckResultInfo through writeTypedList and createTypedArrayList.
 */
package com.evletix.life.tpbb.longinsurance.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CheckWarning implements Parcelable {
    private String checkWarningCode;
    private String checkWarningMessage;

    public String getCheckWarningCode() {
        return checkWarningCode;
    }

    public void setCheckWarningCode(String checkWarningCode) {
        this.checkWarningCode = checkWarningCode;
    }

    public String getCheckWarningMessage() {
        return checkWarningMessage;
    }

    public void setCheckWarningMessage(String checkWarningMessage) {
        this.checkWarningMessage = checkWarningMessage;
    }


    public CheckWarning() {
    }

    /**
     * Reads the code and then the message, matching the order writeToParcel writes them; if either
     * side were reordered, each string would land in the other field.
     */
    protected CheckWarning(Parcel in) {
        this.checkWarningCode = in.readString();
        this.checkWarningMessage = in.readString();
    }

    /**
     * CheckResultInfo uses this to rebuild its warning list from a Parcel.
     */
    public static final Creator<CheckWarning> CREATOR = new Creator<CheckWarning>() {
        @Override
        public CheckWarning createFromParcel(Parcel source) {
            return new CheckWarning(source);
        }

        @Override
        public CheckWarning[] newArray(int size) {
            return new CheckWarning[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.checkWarningCode);
        dest.writeString(this.checkWarningMessage);
    }
}
