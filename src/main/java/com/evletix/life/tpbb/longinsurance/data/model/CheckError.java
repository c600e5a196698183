/*
 * Holds one underwriting error returned for an application, made of a code string and a message
 * string. It is carried between components as a Parcelable, and the two strings are written and
 * read in the same order, code first.
 */
package com.evletix.life.tpbb.longinsurance.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <p>功能描述：投保单核保错误返回实体</p>
 */
public class CheckError implements Parcelable {
    /**
     * 错误编码
     */
    private String checkErrorCode;
    /**
     * 错误信息
     */
    private String checkErrorMessage;

    public String getCheckErrorCode() {
        return checkErrorCode;
    }

    public void setCheckErrorCode(String checkErrorCode) {
        this.checkErrorCode = checkErrorCode;
    }

    public String getCheckErrorMessage() {
        return checkErrorMessage;
    }

    public void setCheckErrorMessage(String checkErrorMessage) {
        this.checkErrorMessage = checkErrorMessage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.checkErrorCode);
        dest.writeString(this.checkErrorMessage);
    }

    public CheckError() {
    }

    /**
     * Reads the code, then the message, mirroring writeToParcel. Either string comes back null if
     * it was written as null.
     */
    protected CheckError(Parcel in) {
        this.checkErrorCode = in.readString();
        this.checkErrorMessage = in.readString();
    }

    public static final Parcelable.Creator<CheckError> CREATOR = new Parcelable.Creator<CheckError>() {
        @Override
        public CheckError createFromParcel(Parcel source) {
            return new CheckError(source);
        }

        @Override
        public CheckError[] newArray(int size) {
            return new CheckError[size];
        }
    };
}
