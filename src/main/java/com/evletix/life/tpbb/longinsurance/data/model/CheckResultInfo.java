/*
 * Holds the outcome of a check as one overall error message plus lists of error and warning
 * entries, and passes it between Android components as a Parcelable. The two string helpers turn
 * each list into its messages for display, and they return null rather than an empty list when
 * there is nothing to show. writeToParcel writes the message, then the errors, then the warnings,
 * and the Parcel constructor must read them back in that same order.
 */
package com.evletix.life.tpbb.longinsurance.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class CheckResultInfo implements Parcelable {
    private String errMsg;
    private List<CheckError> checkErrors;
    private List<CheckWarning> checkWarnings;

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public List<CheckError> getCheckErrors() {
        return checkErrors;
    }

    public void setCheckErrors(List<CheckError> checkErrors) {
        this.checkErrors = checkErrors;
    }

    public List<CheckWarning> getCheckWarnings() {
        return checkWarnings;
    }

    public void setCheckWarnings(List<CheckWarning> checkWarnings) {
        this.checkWarnings = checkWarnings;
    }

    /**
     * Returns null when the error list is null or empty, so callers must null-check the result;
     * otherwise it returns one message per entry, in list order.
     */
    public ArrayList<String> getCheckErrorStrings() {
        if((getCheckErrors() == null) || (getCheckErrors().size() <= 0)) {
            return null;
        }

        ArrayList<String> checkErrorStrs = new ArrayList<>(getCheckErrors().size());
        for(CheckError ce : getCheckErrors()) {
            checkErrorStrs.add(ce.getCheckErrorMessage());
        }
        return checkErrorStrs;
    }

    /**
     * Same contract as getCheckErrorStrings, applied to the warning list: null when there are no
     * warnings, otherwise one message per warning in list order.
     */
    public ArrayList<String> getCheckWarningStrings() {
        if((getCheckWarnings() == null) || (getCheckWarnings().size() <= 0)) {
            return null;
        }

        ArrayList<String> checkErrorStrs = new ArrayList<>(getCheckWarnings().size());
        for(CheckWarning cw : getCheckWarnings()) {
            checkErrorStrs.add(cw.getCheckWarningMessage());
        }
        return checkErrorStrs;
    }

    public CheckResultInfo() {
    }

    /**
     * Reads the fields in the order writeToParcel wrote them; a list written as null by
     * writeTypedList comes back as null, not as an empty list.
     */
    protected CheckResultInfo(Parcel in) {
        this.errMsg = in.readString();
        this.checkErrors = in.createTypedArrayList(CheckError.CREATOR);
        this.checkWarnings = in.createTypedArrayList(CheckWarning.CREATOR);
    }

    public static final Creator<CheckResultInfo> CREATOR = new Creator<CheckResultInfo>() {
        @Override
        public CheckResultInfo createFromParcel(Parcel source) {
            return new CheckResultInfo(source);
        }

        @Override
        public CheckResultInfo[] newArray(int size) {
            return new CheckResultInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.errMsg);
        dest.writeTypedList(this.checkErrors);
        dest.writeTypedList(this.checkWarnings);
    }
}
